// Stand-in for the game server that loads the plugin (see README.md); not the real code.
package com.hypixel.hytale.server.core.command.system;

import com.hypixel.hytale.server.core.Message;

import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

/** Who typed a command; keeps and prints the messages sent to it. */
public class CommandSender {
    private final String name;
    private final Set<String> permissions;
    private final List<Message> messages = new CopyOnWriteArrayList<>();

    /** Null permissions means every permission. */
    public CommandSender(String name, Set<String> permissions) {
        this.name = name;
        this.permissions = permissions;
    }

    public boolean hasPermission(String permission) {
        return permissions == null || permissions.contains(permission);
    }

    public synchronized void sendMessage(Message message) {
        messages.add(message);
        System.out.println("[to " + name + "] " + message);
        notifyAll();
    }

    /** Waits, ten seconds at most, until count messages in all have been sent to this sender. */
    public synchronized void awaitMessages(int count) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (messages.size() < count && System.currentTimeMillis() < end) wait(100);
    }

    public List<Message> getMessages() { return messages; }
}
