/*
 * Builds a test world around the repair plugin. The constructor registers the item assets, writes
 * config.json when asked to, starts the plugin host on the data folder and places the bench block
 * at (X, Y, Z), with a player standing two blocks east of it. Tests then fill inventory sections
 * or nearby chests, open the bench through the same interaction a player would use, pick page
 * entries by index and read the rendered page as text. Console and player commands go through
 * typed, which returns only the replies produced by that one command.
 */
package com.zenmezo.plugin;

import com.hypixel.hytale.component.ComponentType;
import com.hypixel.hytale.component.Ref;
import com.hypixel.hytale.component.Store;
import com.hypixel.hytale.protocol.BlockPosition;
import com.hypixel.hytale.server.core.Message;
import com.hypixel.hytale.server.core.asset.type.item.config.Item;
import com.hypixel.hytale.server.core.entity.InteractionContext;
import com.hypixel.hytale.server.core.entity.entities.Player;
import com.hypixel.hytale.server.core.entity.entities.player.pages.PageManager;
import com.hypixel.hytale.server.core.inventory.InventoryComponent;
import com.hypixel.hytale.server.core.inventory.container.ItemContainer;
import com.hypixel.hytale.server.core.inventory.container.SimpleItemContainer;
import com.hypixel.hytale.server.core.modules.block.components.ItemContainerBlock;
import com.hypixel.hytale.server.core.modules.interaction.interaction.config.server.OpenCustomUIInteraction;
import com.hypixel.hytale.server.core.plugin.PluginHost;
import com.hypixel.hytale.server.core.universe.PlayerRef;
import com.hypixel.hytale.server.core.universe.world.World;
import com.hypixel.hytale.server.core.universe.world.storage.EntityStore;
import com.hypixel.hytale.server.example.Example;
import com.zenmezo.plugin.util.ItemUtil;

import org.joml.Vector3d;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

/** The host's part for the tests: the plugin loaded from its manifest, a world with a player and a bench. */
final class BenchWorld {
    /**
     * Coordinates of the bench block. The player stands at X + 2, and the tests check effect
     * positions against this block.
     */
    static final int X = 10, Y = 64, Z = 20;

    final Path config;
    final PluginHost host;
    final World world = new World();
    final Store<EntityStore> store = world.getEntityStore();
    /**
     * Field initializers run before the constructor body, so the player exists before the plugin
     * host starts.
     */
    final Ref<EntityStore> player = world.spawnPlayer(new Vector3d(X + 2, Y, Z));
    final PlayerRef playerRef = new PlayerRef("Tester");

    /** Starts the plugin with configJson as config.json, or with no file when it is null. */
    BenchWorld(Path dataFolder, String configJson) throws Exception {
        Example.registerAssets();
        Item.getAssetMap().register("Tool_Sword_Adamantite", new Item("Tool_Sword_Adamantite", 50));
        Item.getAssetMap().register("Tool_Bucket_State_Filled_Water", new Item("Tool_Bucket_State_Filled_Water", 10));
        config = dataFolder.resolve("config.json");
        // With null nothing is written, so the plugin starts without a file and the tests can
        // check what it writes on its own.
        if (configJson != null) {
            Files.createDirectories(dataFolder);
            Files.writeString(config, configJson);
        }
        // The host is created after the file is written, so the plugin reads that file at
        // start-up.
        host = new PluginHost(dataFolder);
        // This is the block that openBench targets by position.
        world.placeBlock(X, Y, Z, 1, null, null);
    }

    SimpleItemContainer section(ComponentType<EntityStore, ? extends InventoryComponent> type) {
        return store.getComponent(player, type).getInventory();
    }

    SimpleItemContainer hotbar() { return section(InventoryComponent.Hotbar.getComponentType()); }

    SimpleItemContainer chestAt(int x, int y, int z) {
        // A nine-slot container. The returned container is the one inside the placed block, so
        // items set on it are the ones the plugin finds nearby.
        ItemContainerBlock chest = new ItemContainerBlock(9);
        world.placeBlock(x, y, z, 0, ItemContainerBlock.getComponentType(), chest);
        return chest.getItemContainer();
    }

    PageManager pages() { return store.getComponent(player, Player.getComponentType()).getPageManager(); }

    /** The player uses the bench, and the text of what the page shows. */
    String openBench() {
        // Targets the bench block by position, with no entity, as a player's interaction with the
        // block would.
        new OpenCustomUIInteraction("{\"Id\": \"Bench_Repair\"}")
            .interact(player, playerRef, new InteractionContext(new BlockPosition(X, Y, Z), null));
        return pages().getShown().toString();
    }

    /** The player picks an entry; the text of what the page shows then. */
    String pick(int entry) {
        // Entries are addressed by their zero-based index in the page's element list.
        pages().activate("#ElementList[" + entry + "]");
        return pages().getShown().toString();
    }

    int inventoryCount(String itemId) {
        // Counts across every inventory section combined, not just one section.
        return ItemUtil.countItemsInContainer(InventoryComponent.getCombined(store, player, InventoryComponent.EVERYTHING), itemId, false);
    }

    static int count(ItemContainer container, String itemId) {
        return ItemUtil.countItemsInContainer(container, itemId, false);
    }

    /** A console line and the replies it gets, waiting for the number expected. */
    List<Message> console(String line, int replies) throws InterruptedException {
        return typed(PluginHost.CONSOLE, line, replies);
    }

    List<Message> typed(com.hypixel.hytale.server.core.command.system.CommandSender sender, String line, int replies) throws InterruptedException {
        // Counting from the messages the sender already holds keeps replies to earlier commands
        // out of the result.
        int before = sender.getMessages().size();
        host.dispatch(sender, line);
        // Waits until the sender holds before + replies messages in total, then slices off the new
        // ones.
        sender.awaitMessages(before + replies);
        // Copies the slice so that later replies do not change the returned list.
        return List.copyOf(sender.getMessages().subList(before, sender.getMessages().size()));
    }

    String configText() throws Exception { return Files.readString(config); }
}
