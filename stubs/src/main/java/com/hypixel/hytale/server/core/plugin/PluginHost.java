// Stand-in for the game server that loads the plugin (see README.md); not the real code.
package com.hypixel.hytale.server.core.plugin;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.hypixel.hytale.server.core.command.system.CommandSender;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;

/** The host's part: loads the plugin that manifest.json names, runs typed lines, stops it. */
public class PluginHost {
    /** The console has every permission. */
    public static final CommandSender CONSOLE = new CommandSender("Console", null);

    private final JavaPlugin plugin;

    public PluginHost(Path dataFolder) throws IOException, ReflectiveOperationException {
        JsonObject manifest;
        try (InputStream in = PluginHost.class.getClassLoader().getResourceAsStream("manifest.json")) {
            if (in == null) throw new IOException("manifest.json is not on the classpath");
            manifest = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        }
        plugin = (JavaPlugin) Class.forName(manifest.get("Main").getAsString())
            .getConstructor(JavaPluginInit.class).newInstance(new JavaPluginInit(manifest, dataFolder));
        plugin.setup();
    }

    /** Runs a typed line such as "repairbench reload" for the sender. */
    public void dispatch(CommandSender sender, String line) {
        plugin.getCommandRegistry().dispatch(sender, line);
    }

    public void stop() {
        plugin.shutdown();
    }
}
