// Stand-in for the game server that loads the plugin (see README.md); not the real code.
package com.hypixel.hytale.logger;

import java.util.logging.Level;

/** Writes log lines to the console with their level and logger name. */
public class HytaleLogger {
    private final String name;

    private HytaleLogger(String name) {
        this.name = name;
    }

    public static HytaleLogger get(String name) { return new HytaleLogger(name); }

    public Api at(Level level) { return new Api(level); }

    public class Api {
        private final Level level;

        private Api(Level level) {
            this.level = level;
        }

        public void log(String message) {
            System.out.println("[" + level + "] [" + name + "] " + message);
        }

        public void log(String format, Object... args) {
            log(String.format(format, args));
        }
    }
}
