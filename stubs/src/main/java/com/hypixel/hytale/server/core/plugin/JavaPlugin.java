// Stand-in for the game server that loads the plugin (see README.md); not the real code.
package com.hypixel.hytale.server.core.plugin;

import com.hypixel.hytale.codec.builder.BuilderCodec;
import com.hypixel.hytale.server.core.command.system.CommandRegistry;
import com.hypixel.hytale.server.core.util.Config;

public abstract class JavaPlugin {
    private final JavaPluginInit init;
    private final CommandRegistry commandRegistry = new CommandRegistry();

    public JavaPlugin(JavaPluginInit init) {
        this.init = init;
    }

    /** "Group:Name" from the manifest. */
    public String getName() {
        return init.getManifest().get("Group").getAsString() + ":" + init.getManifest().get("Name").getAsString();
    }

    /** A config bound to name.json in the plugin's data folder. */
    protected <T> Config<T> withConfig(String name, BuilderCodec<T> codec) {
        return new Config<>(init.getDataFolder().resolve(name + ".json"), codec);
    }

    public CommandRegistry getCommandRegistry() { return commandRegistry; }

    protected void setup() {
    }

    protected void shutdown() {
    }
}
