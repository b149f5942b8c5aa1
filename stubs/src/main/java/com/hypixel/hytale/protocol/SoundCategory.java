// Stand-in for the game server that loads the plugin (see README.md); not the real code.
package com.hypixel.hytale.protocol;

public enum SoundCategory { SFX, UI }
