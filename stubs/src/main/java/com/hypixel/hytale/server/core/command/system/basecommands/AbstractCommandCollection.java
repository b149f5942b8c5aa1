// Stand-in for the game server that loads the plugin (see README.md); not the real code.
package com.hypixel.hytale.server.core.command.system.basecommands;

import com.hypixel.hytale.server.core.Message;
import com.hypixel.hytale.server.core.command.system.AbstractCommand;
import com.hypixel.hytale.server.core.command.system.CommandContext;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** A command whose first word picks one of its sub-commands. */
public abstract class AbstractCommandCollection extends AbstractCommand {
    private final Map<String, AbstractCommand> subCommands = new LinkedHashMap<>();

    protected AbstractCommandCollection(String name, String description) {
        super(name, description);
    }

    protected void addSubCommand(AbstractCommand command) {
        subCommands.put(command.getName(), command);
    }

    @Override
    protected void run(CommandContext context, List<String> args) {
        AbstractCommand subCommand = args.isEmpty() ? null : subCommands.get(args.get(0));
        if (subCommand == null) {
            StringBuilder usage = new StringBuilder("Sub-commands of /" + getName() + ":");
            subCommands.values().forEach(command -> usage.append("\n  ").append(command.getName()).append(" - ").append(command.getDescription()));
            context.sendMessage(Message.raw(usage.toString()));
            return;
        }
        subCommand.execute(context, args.subList(1, args.size()));
    }
}
