/*
 * Boots the repair bench plugin. The constructor binds a logger and a config file; setup loads
 * that config, publishes it as the shared RepairConfig instance and saves it back, then registers
 * the bench UI page supplier and the admin command. Shutdown clears the shared instance, so any
 * later RepairConfig.getInstance call builds a fresh default config.
 */
package com.zenmezo.plugin;

import com.zenmezo.plugin.commands.ConfigCommand;
import com.zenmezo.plugin.config.RepairConfig;
import com.zenmezo.plugin.pages.RepairBenchPageSupplier;
import com.hypixel.hytale.logger.HytaleLogger;
import com.hypixel.hytale.server.core.modules.interaction.interaction.config.server.OpenCustomUIInteraction;
import com.hypixel.hytale.server.core.plugin.JavaPlugin;
import com.hypixel.hytale.server.core.plugin.JavaPluginInit;
import com.hypixel.hytale.server.core.util.Config;

import java.util.logging.Level;

public class RepairBenchPlugin extends JavaPlugin {

    private final HytaleLogger logger;
    private final Config<RepairConfig> config;

    public RepairBenchPlugin(JavaPluginInit initialization) {
        super(initialization);

        // The logger name is the part after the first colon of the plugin name, so a name of the
        // form "Group:Name" yields a logger called "Name".
        this.logger = HytaleLogger.get(getName().split(":")[1]);
        // Created once here so that setup and ConfigCommand work on the same Config object, backed
        // by the file named "config".
        this.config = withConfig("config", RepairConfig.CODEC);
    }

    @Override
    protected void setup() {
        super.setup();

        RepairConfig loadedConfig = config.get();
        // setInstance fills in missing custom costs and corrects invalid values on this object
        // before the save below, so the written file holds the corrected values.
        RepairConfig.setInstance(loadedConfig);

        // Write the config back to disk to add any new fields
        config.save();

        registerPageSuppliers();
        registerCommands();

        logger.at(Level.INFO).log("Plugin successfully enabled!");
    }

    @Override
    protected void shutdown() {
        super.shutdown();

        // Dropping the shared instance means any later lookup lazily creates a default config
        // instead of reading this plugin's loaded one.
        RepairConfig.setInstance(null);

        logger.at(Level.INFO).log("Plugin shutting down!");
    }

    private void registerPageSuppliers() {
        // Registers the page supplier under the key "Bench_Repair" so that OpenCustomUIInteraction
        // entries using that key are decoded with RepairBenchPageSupplier.CODEC.
        OpenCustomUIInteraction.PAGE_CODEC.register(
            "Bench_Repair",
            RepairBenchPageSupplier.class,
            RepairBenchPageSupplier.CODEC);
    }

    private void registerCommands() {
        getCommandRegistry().registerCommand(new ConfigCommand(config));
    }

}
