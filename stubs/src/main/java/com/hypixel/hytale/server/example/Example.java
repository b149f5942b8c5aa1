// Stand-in for the game server that loads the plugin (see README.md); not the real code.
package com.hypixel.hytale.server.example;

import com.hypixel.hytale.component.Ref;
import com.hypixel.hytale.component.Store;
import com.hypixel.hytale.protocol.BlockPosition;
import com.hypixel.hytale.protocol.ItemResourceType;
import com.hypixel.hytale.server.core.asset.type.item.config.Item;
import com.hypixel.hytale.server.core.asset.type.item.config.ResourceType;
import com.hypixel.hytale.server.core.asset.type.soundevent.config.SoundEvent;
import com.hypixel.hytale.server.core.entity.InteractionContext;
import com.hypixel.hytale.server.core.entity.entities.Player;
import com.hypixel.hytale.server.core.entity.entities.player.pages.PageManager;
import com.hypixel.hytale.server.core.inventory.InventoryComponent;
import com.hypixel.hytale.server.core.inventory.ItemStack;
import com.hypixel.hytale.server.core.modules.block.components.ItemContainerBlock;
import com.hypixel.hytale.server.core.modules.interaction.interaction.config.server.OpenCustomUIInteraction;
import com.hypixel.hytale.server.core.plugin.PluginHost;
import com.hypixel.hytale.server.core.universe.PlayerRef;
import com.hypixel.hytale.server.core.universe.world.World;
import com.hypixel.hytale.server.core.universe.world.storage.EntityStore;

import org.joml.Vector3d;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.file.Path;

/**
 * The host's part, once: loads the plugin with the data folder named on the command line, lets a
 * player with a damaged pickaxe use a repair bench with a chest beside it, then reads console
 * lines until "stop".
 */
public final class Example {
    private Example() {
    }

    /** The assets the example uses: sounds, the items and the resource type "Rock". */
    public static void registerAssets() {
        for (String sound : new String[]{"SFX_Workbench_Open", "SFX_Workbench_Close", "SFX_Item_Repair", "SFX_Drop_Items_Metal"}) {
            SoundEvent.getAssetMap().register(sound, new SoundEvent());
        }
        Item.getAssetMap().register("Tool_Pickaxe_Iron", new Item("Tool_Pickaxe_Iron", 100));
        Item.getAssetMap().register("Tool_Pickaxe_Stone", new Item("Tool_Pickaxe_Stone", 60));
        Item.getAssetMap().register("Ingredient_Bar_Iron", new Item("Ingredient_Bar_Iron", 0));
        Item.getAssetMap().register("Rock_Stone", new Item("Rock_Stone", 0, new ItemResourceType("Rock")));
        ResourceType.getAssetMap().register("Rock", new ResourceType("Icons/ResourceTypes/Rock.png"));
    }

    public static void main(String[] args) throws Exception {
        registerAssets();
        PluginHost host = new PluginHost(Path.of(args.length > 0 ? args[0] : "example-data"));

        World world = new World();
        Store<EntityStore> store = world.getEntityStore();
        Ref<EntityStore> player = world.spawnPlayer(new Vector3d(12, 64, 20));
        PlayerRef playerRef = new PlayerRef("Player");
        store.getComponent(player, InventoryComponent.Hotbar.getComponentType()).getInventory()
            .setItemStackForSlot(0, new ItemStack("Tool_Pickaxe_Iron", 1, 40, 100));
        store.getComponent(player, InventoryComponent.Storage.getComponentType()).getInventory()
            .setItemStackForSlot(0, new ItemStack("Ingredient_Bar_Iron", 2));
        ItemContainerBlock chest = new ItemContainerBlock(18);
        chest.getItemContainer().setItemStackForSlot(0, new ItemStack("Ingredient_Bar_Iron", 5));
        world.placeBlock(10, 64, 20, 1, null, null);
        world.placeBlock(11, 64, 20, 0, ItemContainerBlock.getComponentType(), chest);

        new OpenCustomUIInteraction("{\"Id\": \"Bench_Repair\"}")
            .interact(player, playerRef, new InteractionContext(new BlockPosition(10, 64, 20), null));
        PageManager pages = store.getComponent(player, Player.getComponentType()).getPageManager();
        System.out.println("Bench page:\n" + pages.getShown());
        pages.activate("#ElementList[0]");
        System.out.println("Player's messages: " + playerRef.getMessages());
        System.out.println("Inventory: " + InventoryComponent.getCombined(store, player, InventoryComponent.EVERYTHING));
        System.out.println("Chest: " + chest.getItemContainer());
        System.out.println("Page after the repair:\n" + pages.getShown());
        pages.close();

        System.out.println("Console ready: type commands such as 'repairbench reload', or 'stop'.");
        BufferedReader console = new BufferedReader(new InputStreamReader(System.in));
        for (String line = console.readLine(); line != null && !line.trim().equals("stop"); line = console.readLine()) {
            if (line.isBlank()) continue;
            int answered = PluginHost.CONSOLE.getMessages().size() + 1;
            host.dispatch(PluginHost.CONSOLE, line);
            PluginHost.CONSOLE.awaitMessages(answered);
        }
        host.stop();
    }
}
