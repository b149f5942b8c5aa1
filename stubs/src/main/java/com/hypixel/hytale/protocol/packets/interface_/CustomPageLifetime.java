// Stand-in for the game server that loads the plugin (see README.md); not the real code.
package com.hypixel.hytale.protocol.packets.interface_;

public enum CustomPageLifetime { CanDismissOrCloseThroughInteraction }
