// Stand-in for the game server that loads the plugin (see README.md); not the real code.
package com.hypixel.hytale.server.core.universe;

import com.hypixel.hytale.server.core.command.system.CommandSender;

import java.util.Set;

/** A connected player: keeps and prints the messages sent to them; has no permissions. */
public class PlayerRef extends CommandSender {
    public PlayerRef(String name) {
        super(name, Set.of());
    }
}
