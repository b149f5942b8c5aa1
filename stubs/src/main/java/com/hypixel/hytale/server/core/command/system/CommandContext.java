// Stand-in for the game server that loads the plugin (see README.md); not the real code.
package com.hypixel.hytale.server.core.command.system;

import com.hypixel.hytale.server.core.Message;

public class CommandContext {
    private final CommandSender sender;

    public CommandContext(CommandSender sender) {
        this.sender = sender;
    }

    public CommandSender getSender() { return sender; }

    public void sendMessage(Message message) {
        sender.sendMessage(message);
    }
}
