// Stand-in for the game server that loads the plugin (see README.md); not the real code.
package com.hypixel.hytale.server.core.command.system;

import com.hypixel.hytale.server.core.Message;

import java.util.List;

public abstract class AbstractCommand {
    private final String name;
    private final String description;
    private String permission;

    protected AbstractCommand(String name, String description) {
        this.name = name;
        this.description = description;
    }

    public String getName() { return name; }

    public String getDescription() { return description; }

    protected void requirePermission(String permission) {
        this.permission = permission;
    }

    /** Runs with the words after the command's name; a sender without its permission is told so. */
    public void execute(CommandContext context, List<String> args) {
        if (permission != null && !context.getSender().hasPermission(permission)) {
            context.sendMessage(Message.raw("You do not have permission to use /" + name + " (" + permission + ")"));
            return;
        }
        run(context, args);
    }

    protected abstract void run(CommandContext context, List<String> args);
}
