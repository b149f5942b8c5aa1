// Stand-in for the game server that loads the plugin (see README.md); not the real code.
package com.hypixel.hytale.math.util;

public final class MathUtil {
    private MathUtil() {
    }

    public static int floor(double value) { return (int) Math.floor(value); }
}
