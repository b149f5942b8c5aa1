/*
 * Calls the cost handler and the container finder directly on a bare world with one player,
 * without the plugin host. Before each test, a config is put in force with a flat cost of 5 iron
 * bars and a Rock cost for ids containing Stone. Tests that need other numbers load their own, and
 * the config is cleared after each test. Chests are placed as container blocks holding a given
 * number of bars, so charge order, search range and refunds can be read from bar counts.
 */
package com.zenmezo.plugin;

import com.google.gson.JsonParser;
import com.hypixel.hytale.component.Ref;
import com.hypixel.hytale.component.Store;
import com.hypixel.hytale.server.core.inventory.InventoryComponent;
import com.hypixel.hytale.server.core.inventory.ItemStack;
import com.hypixel.hytale.server.core.inventory.container.SimpleItemContainer;
import com.hypixel.hytale.server.core.modules.block.components.ItemContainerBlock;
import com.hypixel.hytale.server.core.universe.PlayerRef;
import com.hypixel.hytale.server.core.universe.world.World;
import com.hypixel.hytale.server.core.universe.world.storage.EntityStore;
import com.hypixel.hytale.server.example.Example;
import com.zenmezo.plugin.config.RepairConfig;
import com.zenmezo.plugin.util.NearbyContainerFinder;
import com.zenmezo.plugin.util.RepairCostHandler;

import org.joml.Vector3d;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import static com.zenmezo.plugin.BenchWorld.count;
import static org.junit.jupiter.api.Assertions.*;

/** The rules the bench's repairs rest on: cost, loss, charge order, container search and refund. */
class RepairCostRulesTest {
    private static final String BAR = "Ingredient_Bar_Iron";

    /**
     * JUnit makes a new instance for each test, so each test gets its own world, player and empty
     * hotbar.
     */
    private final World world = new World();
    private final Store<EntityStore> store = world.getEntityStore();
    private final Ref<EntityStore> player = world.spawnPlayer(new Vector3d(0, 0, 0));
    private final SimpleItemContainer hotbar = store.getComponent(player, InventoryComponent.Hotbar.getComponentType()).getInventory();

    @BeforeEach
    void setUp() {
        Example.registerAssets();
        // ScalingFactor 0 keeps the cost at 5 however damaged the item is.
        load("{\"DefaultRepairCost\": {\"Quantity\": 5, \"ScalingFactor\": 0}, \"CustomRepairCosts\": [{\"Match\": \"*Stone*\", \"ResourceTypeId\": \"Rock\"}]}");
    }

    @AfterEach
    void clear() {
        RepairConfig.setInstance(null);
    }

    private static void load(String json) {
        RepairConfig.setInstance(RepairConfig.CODEC.decode(JsonParser.parseString(json)));
    }

    private SimpleItemContainer chestAt(int x, int y, int z, int bars) {
        ItemContainerBlock chest = new ItemContainerBlock(9);
        chest.getItemContainer().setItemStackForSlot(0, new ItemStack(BAR, bars));
        world.placeBlock(x, y, z, 0, ItemContainerBlock.getComponentType(), chest);
        return chest.getItemContainer();
    }

    @Test
    void costScalesWithDamageRoundsAndIsNeverNegative() {
        load("""
            {"DefaultRepairCost": {"Quantity": 4, "ScalingFactor": 0.5},
             "CustomRepairCosts": [{"Match": "*Stone*", "ScalingFactor": -2}, {"Match": "*Flat*", "ScalingFactor": 0}]}
            """);
        // With Quantity 4 and scaling 0.5, the half-damaged pickaxe costs 5 and the one at 89 of
        // 100 costs 4.
        assertEquals(5, RepairCostHandler.getScaledCostQuantity("Tool_Pickaxe_Iron", new ItemStack("Tool_Pickaxe_Iron", 1, 50, 100)));
        assertEquals(4, RepairCostHandler.getScaledCostQuantity("Tool_Pickaxe_Iron", new ItemStack("Tool_Pickaxe_Iron", 1, 89, 100)));
        // A max reduced below the item's own counts as damage.
        assertEquals(5, RepairCostHandler.getScaledCostQuantity("Tool_Pickaxe_Iron", new ItemStack("Tool_Pickaxe_Iron", 1, 50, 50)));
        // A null stack costs the unscaled Quantity of 4.
        assertEquals(4, RepairCostHandler.getScaledCostQuantity("Tool_Pickaxe_Iron", null));
        // A negative scaling on a fully damaged stone pickaxe gives 0, not a negative count.
        // Scaling 0 keeps the flat 4.
        assertEquals(0, RepairCostHandler.getScaledCostQuantity("Tool_Pickaxe_Stone", new ItemStack("Tool_Pickaxe_Stone", 1, 0, 60)));
        assertEquals(4, RepairCostHandler.getScaledCostQuantity("Tool_Flat", new ItemStack("Tool_Flat", 1, 0, 60)));
    }

    @Test
    void maxDurabilityLossIsAShareOfTheMissingDurabilityAndAtLeastOne() {
        // 60 missing times 0.25 is 15. 1 missing times 0.25 is 0.25, which is raised to 1.
        assertEquals(15.0, RepairCostHandler.calculateEffectiveLossAmount(100, 40, 0.25));
        assertEquals(1.0, RepairCostHandler.calculateEffectiveLossAmount(100, 99, 0.25));
    }

    @Test
    void chargeTakesTheInventoryFirstThenContainersInScanOrder() {
        PlayerRef playerRef = new PlayerRef("Tester");
        Vector3d benchPoint = new Vector3d(10.5, 65, 21);
        // Bars: 2 in the hotbar, 2 in the west chest at x 9 and 4 in the east one at x 11, against
        // a cost of 5.
        SimpleItemContainer west = chestAt(9, 65, 21, 2);
        SimpleItemContainer east = chestAt(11, 65, 21, 4);
        hotbar.setItemStackForSlot(0, new ItemStack(BAR, 2));

        assertTrue(RepairCostHandler.tryCharge(playerRef, benchPoint, store, "Tool_Hammer", null, player));
        assertEquals(0, count(hotbar, BAR));
        assertEquals(0, count(west, BAR));
        // The charge took 2 from the hotbar, then 2 from the west chest, then the last 1 from the
        // east chest, leaving 3 there.
        assertEquals(3, count(east, BAR));

        hotbar.setItemStackForSlot(0, new ItemStack(BAR, 5));
        assertTrue(RepairCostHandler.tryCharge(playerRef, benchPoint, store, "Tool_Hammer", null, player));
        // With 5 in the hotbar the inventory covers the whole cost, and the chests are not
        // touched.
        assertEquals(3, count(east, BAR));

        hotbar.setItemStackForSlot(0, new ItemStack(BAR, 1));
        // 1 plus the 3 in the east chest is 4, short of 5. Nothing is taken and one message is
        // sent.
        assertFalse(RepairCostHandler.tryCharge(playerRef, benchPoint, store, "Tool_Hammer", null, player));
        assertEquals(1, count(hotbar, BAR));
        assertEquals(3, count(east, BAR));
        assertEquals(1, playerRef.getMessages().size());
    }

    @Test
    void containerSearchCoversFourteenAcrossAndSixUpOrDownAroundTheFlooredPoint() {
        // The point floors to (-1, 0, -1), so the range is x -15 to 13, y -6 to 6 and z -15 to 13.
        Vector3d point = new Vector3d(-0.5, 0.5, -0.5);
        chestAt(-15, 0, -1, 1);
        chestAt(13, 0, -1, 1);
        chestAt(-1, 6, -1, 1);
        chestAt(-1, -6, 13, 1);
        // The 10-bar chests sit one block past each bound, so only the four 1-bar chests are
        // counted.
        chestAt(-16, 0, -1, 10);
        chestAt(14, 0, -1, 10);
        chestAt(-1, 7, -1, 10);
        chestAt(-1, -7, -15, 10);

        assertEquals(4, NearbyContainerFinder.countItemsInNearbyContainers(point, store, BAR, false));
        // A null point finds no containers.
        assertEquals(0, NearbyContainerFinder.findNearbyContainers(null, store).size());

        // 29 by 4 gives 116 chests in range of (100, 0, 0), yet only 100 are returned.
        for (int x = -14; x <= 14; x++) {
            for (int z = 0; z < 4; z++) chestAt(100 + x, 0, z, 1);
        }
        assertEquals(100, NearbyContainerFinder.findNearbyContainers(new Vector3d(100, 0, 0), store).size());
    }

    @Test
    void refundReturnsItemCostsToTheInventoryAndSkipsResourceTypes() {
        hotbar.setItemStackForSlot(3, new ItemStack(BAR, 2));

        // A cost of 5 bars is added to the 2 in slot 3, making 7.
        RepairCostHandler.refundCharge(store, "Tool_Hammer", null, player);
        assertEquals("Ingredient_Bar_Iron x7", hotbar.getItemStack((short) 3).toString());
        assertEquals("[Ingredient_Bar_Iron x7]", hotbar.toString());

        // The stone pickaxe's cost is a resource type, so nothing is returned.
        RepairCostHandler.refundCharge(store, "Tool_Pickaxe_Stone", null, player);
        assertEquals("[Ingredient_Bar_Iron x7]", InventoryComponent.getCombined(store, player, InventoryComponent.EVERYTHING).toString());

        hotbar.setItemStackForSlot(3, new ItemStack(BAR, 98));
        // 98 plus 5 fills slot 3 to 100 and puts the other 3 in an earlier slot.
        RepairCostHandler.refundCharge(store, "Tool_Hammer", null, player);
        assertEquals("[Ingredient_Bar_Iron x3, Ingredient_Bar_Iron x100]", InventoryComponent.getCombined(store, player, InventoryComponent.EVERYTHING).toString());

        load("{\"DefaultRepairCost\": {\"Quantity\": 250, \"ScalingFactor\": 0}}");
        // The 250 extra bars first top the 3 up to 100, then fill a new stack of 100 and one of
        // 53, for 353 bars in all.
        RepairCostHandler.refundCharge(store, "Tool_Hammer", null, player);
        assertEquals("[Ingredient_Bar_Iron x100, Ingredient_Bar_Iron x100, Ingredient_Bar_Iron x53, Ingredient_Bar_Iron x100]",
            InventoryComponent.getCombined(store, player, InventoryComponent.EVERYTHING).toString());
    }
}
