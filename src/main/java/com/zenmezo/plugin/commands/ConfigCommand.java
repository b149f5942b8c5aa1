/*
 * Exposes a permission-gated "repairbench" command with reload and reset subcommands, which both
 * act on the plugin's shared Config object. Reload reads the file asynchronously, publishes the
 * result through RepairConfig.setInstance and saves it. Reset rewrites the current object's values
 * to the defaults in place, then publishes and saves it. In both paths setInstance runs before
 * save, so its defaults and corrections are written to disk.
 */
package com.zenmezo.plugin.commands;

import com.zenmezo.plugin.config.RepairConfig;
import com.hypixel.hytale.server.core.Message;
import com.hypixel.hytale.server.core.command.system.CommandContext;
import com.hypixel.hytale.server.core.command.system.basecommands.AbstractCommandCollection;
import com.hypixel.hytale.server.core.command.system.basecommands.CommandBase;
import com.hypixel.hytale.server.core.util.Config;

import javax.annotation.Nonnull;

public class ConfigCommand extends AbstractCommandCollection {

    public ConfigCommand(Config<RepairConfig> config) {
        super("repairbench", "Manages the RepairBench configuration");

        requirePermission("repairbench.config");

        addSubCommand(new ReloadSubCommand(config));
        addSubCommand(new ResetSubCommand(config));
    }

    private static class ReloadSubCommand extends CommandBase {
        private final Config<RepairConfig> config;

        public ReloadSubCommand(Config<RepairConfig> config) {
            super("reload", "Reloads the RepairBench configuration from disk");
            this.config = config;
        }

        @Override
        protected void executeSync(@Nonnull CommandContext context) {
            // load finishes later, so the success or error message may arrive after executeSync
            // has already returned.
            config.load()
                .thenAccept(loadedConfig -> {
                    // Publishing before saving means defaults filled in for an absent
                    // CustomRepairCosts key, and any values setInstance corrected, are persisted.
                    RepairConfig.setInstance(loadedConfig);
                    config.save();
                    context.sendMessage(Message.raw("RepairBench configuration reloaded successfully!"));
                })
                .exceptionally(exception -> {
                    sendReloadError(context, exception);
                    return null;
                });
        }

        private void sendReloadError(CommandContext context, Throwable exception) {
            // Failures passed down a CompletableFuture chain usually arrive wrapped in a
            // CompletionException, so the cause's message is shown when there is one.
            Throwable realError = exception.getCause() != null ? exception.getCause() : exception;
            context.sendMessage(Message.raw("Failed to reload config: " + realError.getMessage()));
            context.sendMessage(Message.raw("To fix: run '/repairbench reset' or stop the server, delete 'config.json', then restart."));
        }
    }

    private static class ResetSubCommand extends CommandBase {
        private final Config<RepairConfig> config;

        public ResetSubCommand(Config<RepairConfig> config) {
            super("reset", "Resets the RepairBench configuration to the default values");
            this.config = config;
        }

        @Override
        protected void executeSync(@Nonnull CommandContext context) {
            // Works on the object Config already holds instead of creating a new one, so the save
            // below writes exactly these reset values.
            RepairConfig repairConfiguration = config.get();

            // resetToDefaults marks the custom cost list as explicitly set, so setInstance keeps
            // it rather than replacing it again.
            repairConfiguration.resetToDefaults();

            RepairConfig.setInstance(repairConfiguration);
            config.save();
            context.sendMessage(Message.raw("RepairBench configuration reset to the default values!"));
        }
    }
}
