// Stand-in for the game server that loads the plugin (see README.md); not the real code.
package com.hypixel.hytale.server.core.command.system;

import com.hypixel.hytale.server.core.Message;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CommandRegistry {
    private final Map<String, AbstractCommand> commands = new HashMap<>();

    public void registerCommand(AbstractCommand command) {
        commands.put(command.getName(), command);
    }

    /** Runs a typed line, with or without its leading '/', for the sender. */
    public void dispatch(CommandSender sender, String line) {
        List<String> words = List.of(line.trim().replaceFirst("^/", "").split("\\s+"));
        AbstractCommand command = commands.get(words.get(0));
        CommandContext context = new CommandContext(sender);
        if (command == null) {
            context.sendMessage(Message.raw("Unknown command: " + words.get(0)));
        } else {
            command.execute(context, words.subList(1, words.size()));
        }
    }
}
