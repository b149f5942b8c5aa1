// Stand-in for the game server that loads the plugin (see README.md); not the real code.
package com.hypixel.hytale.server.core.plugin;

import com.google.gson.JsonObject;

import java.nio.file.Path;

/** What the host hands a plugin's constructor: its manifest and its data folder. */
public class JavaPluginInit {
    private final JsonObject manifest;
    private final Path dataFolder;

    public JavaPluginInit(JsonObject manifest, Path dataFolder) {
        this.manifest = manifest;
        this.dataFolder = dataFolder;
    }

    public JsonObject getManifest() { return manifest; }

    public Path getDataFolder() { return dataFolder; }
}
