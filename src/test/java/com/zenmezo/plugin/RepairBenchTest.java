/*
 * Drives the bench as a player would. Items are placed in inventory sections and nearby chests,
 * the bench page is opened through the interaction, and the rendered page text is searched for
 * each entry's set commands. Picking an entry charges the cost, repairs the item, refreshes the
 * page and records sounds and particles in the world's effect list, which the tests compare in
 * order. A final test ties the translation keys used in the main sources to the English language
 * file.
 */
package com.zenmezo.plugin;

import com.hypixel.hytale.component.Ref;
import com.hypixel.hytale.protocol.BlockPosition;
import com.hypixel.hytale.server.core.entity.InteractionContext;
import com.hypixel.hytale.server.core.inventory.InventoryComponent;
import com.hypixel.hytale.server.core.inventory.ItemStack;
import com.hypixel.hytale.server.core.inventory.container.SimpleItemContainer;
import com.hypixel.hytale.server.core.modules.entity.component.TransformComponent;
import com.hypixel.hytale.server.core.modules.interaction.interaction.config.server.OpenCustomUIInteraction;
import com.hypixel.hytale.server.core.universe.world.storage.EntityStore;

import org.joml.Vector3d;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import static com.zenmezo.plugin.BenchWorld.X;
import static com.zenmezo.plugin.BenchWorld.Y;
import static com.zenmezo.plugin.BenchWorld.Z;
import static org.junit.jupiter.api.Assertions.*;

/** The player's jobs at the bench: open its page, repair an entry, close it. */
class RepairBenchTest {
    /**
     * The effect that opening the bench records; each effect list checked here starts with it.
     */
    private static final String OPEN = "sound SFX_Workbench_Open UI to the player";

    @TempDir
    Path dataFolder;
    BenchWorld bench;

    @AfterEach
    void stop() {
        if (bench != null) bench.host.stop();
    }

    private SimpleItemContainer storage() {
        return bench.section(InventoryComponent.Storage.getComponentType());
    }

    /**
     * Checks each line separately, so a failure names the missing line and prints the whole page.
     */
    private static void assertShows(String page, String... lines) {
        for (String line : lines) assertTrue(page.contains(line), "no '" + line + "' in\n" + page);
    }

    @Test
    void pageListsDamagedItemsOfEverySectionWithTheirCost() throws Exception {
        bench = new BenchWorld(dataFolder, null);
        // Armor, hotbar, storage and a chest are all used. The stone pickaxe at 30 of 60 and the
        // iron one at 50 of 100 are listed. The undamaged pickaxe is not, and the default
        // exclusion pattern leaves out the filled bucket.
        bench.section(InventoryComponent.Armor.getComponentType()).setItemStackForSlot(0, new ItemStack("Tool_Pickaxe_Stone", 1, 30, 60));
        bench.hotbar().setItemStackForSlot(0, new ItemStack("Tool_Pickaxe_Iron", 1));
        bench.hotbar().setItemStackForSlot(1, new ItemStack("Tool_Bucket_State_Filled_Water", 1, 5, 10));
        storage().setItemStackForSlot(3, new ItemStack("Tool_Pickaxe_Iron", 1, 50, 100));
        storage().setItemStackForSlot(4, new ItemStack("Ingredient_Bar_Iron", 1));
        SimpleItemContainer chest = bench.chestAt(X + 1, Y, Z);
        chest.setItemStackForSlot(0, new ItemStack("Ingredient_Bar_Iron", 4));
        chest.setItemStackForSlot(1, new ItemStack("Rock_Stone", 3));

        String page = bench.openBench();

        // Costs read available/cost. The stone pickaxe's Rock cost of 3 is met by the 3 Rock_Stone
        // in the chest. The iron pickaxe's 5 bars are met by 1 in storage and 4 in the chest.
        assertShows(page,
            "set #ElementList[0] #Icon.ItemId = Tool_Pickaxe_Stone",
            "set #ElementList[0] #Name.TextSpans = %server.items.Tool_Pickaxe_Stone.name",
            "set #ElementList[0] #Durability.Text = 50%",
            "set #ElementList[0] #ResourceTypeIcon.Background = Icons/ResourceTypes/Rock.png",
            "set #ElementList[0] #Cost.Text = 3/3",
            "set #ElementList[0] #ContainerIcon.Visible = true",
            "set #ElementList[1] #Icon.ItemId = Tool_Pickaxe_Iron",
            "set #ElementList[1] #ItemIcon.ItemId = Ingredient_Bar_Iron",
            "set #ElementList[1] #Cost.Text = 5/5",
            "set #ElementList[1] #ContainerIcon.Visible = false");
        // There are only two entries, and neither is disabled while its cost can be met.
        assertFalse(page.contains("#ElementList[2]"));
        assertFalse(page.contains(".Disabled"));
        assertEquals(List.of(OPEN), bench.world.getEffects());
    }

    @Test
    void emptyPageShowsTheNoItemsLabel() throws Exception {
        bench = new BenchWorld(dataFolder, null);
        bench.hotbar().setItemStackForSlot(0, new ItemStack("Tool_Pickaxe_Iron", 1));
        assertShows(bench.openBench(), "appendInline #ElementList Label { Text: %server.customUI.RepairBenchPage.noItems;");
    }

    @Test
    void pickingAnEntryPaysInventoryFirstRepairsAndRefreshesThePage() throws Exception {
        bench = new BenchWorld(dataFolder, null);
        // 2 bars in storage and 5 in the chest make 7 available against a cost of 5.
        bench.hotbar().setItemStackForSlot(0, new ItemStack("Tool_Pickaxe_Iron", 1, 40, 100));
        storage().setItemStackForSlot(0, new ItemStack("Ingredient_Bar_Iron", 2));
        SimpleItemContainer chest = bench.chestAt(X + 1, Y, Z);
        chest.setItemStackForSlot(0, new ItemStack("Ingredient_Bar_Iron", 5));
        assertShows(bench.openBench(), "set #ElementList[0] #Cost.Text = 7/5");

        String page = bench.pick(0);

        // The charge takes the 2 storage bars first and 3 from the chest, leaving 2 there.
        assertEquals("Tool_Pickaxe_Iron x1 (100.0/100.0)", bench.hotbar().getItemStack((short) 0).toString());
        assertEquals(0, bench.inventoryCount("Ingredient_Bar_Iron"));
        assertEquals(2, BenchWorld.count(chest, "Ingredient_Bar_Iron"));
        assertEquals("[%server.general.repair.successful {itemName=%server.items.Tool_Pickaxe_Iron.name} (#cbcbcb)]",
            bench.playerRef.getMessages().toString());
        // The repair effects play at (10.5, 65.0, 21.0), derived from the bench block at (10, 64,
        // 20), not at the player.
        assertEquals(List.of(OPEN,
            "sound SFX_Item_Repair SFX at (10.5, 65.0, 21.0)",
            "sound SFX_Drop_Items_Metal SFX at (10.5, 65.0, 21.0)",
            "particle Block_Break_Metal at (10.5, 65.0, 21.0)"), bench.world.getEffects());
        // On the refreshed page the repaired pickaxe is gone, so the list shows the no-items
        // label.
        assertShows(page, "%server.customUI.RepairBenchPage.noItems");

        bench.pages().close();
        // Closing the page adds a fifth effect after the four above.
        assertEquals("sound SFX_Workbench_Close UI to the player", bench.world.getEffects().get(4));
    }

    @Test
    void tooFewMaterialsTakeNothingAndLeaveTheItem() throws Exception {
        // The lowercase name red is accepted and appears as #ff0000 in the message.
        bench = new BenchWorld(dataFolder, "{\"MessageColor\": \"red\"}");
        bench.hotbar().setItemStackForSlot(0, new ItemStack("Tool_Pickaxe_Iron", 1, 40, 100));
        storage().setItemStackForSlot(0, new ItemStack("Ingredient_Bar_Iron", 5));
        bench.openBench();
        // Dropping to 4 bars after the page was built leaves the shown cost of 5 unpaid when the
        // entry is picked. The pick sends the insufficient-funds message and takes nothing.
        storage().setItemStackForSlot(0, new ItemStack("Ingredient_Bar_Iron", 4));

        bench.pick(0);

        assertEquals("[%server.general.repair.insufficientFunds {cost=5, itemName=%server.items.Ingredient_Bar_Iron.name} (#ff0000)]",
            bench.playerRef.getMessages().toString());
        assertEquals(4, bench.inventoryCount("Ingredient_Bar_Iron"));
        assertEquals(40, bench.hotbar().getItemStack((short) 0).getDurability());
    }

    @Test
    void resourceTypeCostIsPaidByAnyItemOfThatType() throws Exception {
        bench = new BenchWorld(dataFolder, null);
        // The stone pickaxe's cost is the Rock resource type, so Rock_Stone pays it: 3 of the 4
        // are taken and durability is back at 60.
        bench.hotbar().setItemStackForSlot(0, new ItemStack("Tool_Pickaxe_Stone", 1, 30, 60));
        storage().setItemStackForSlot(0, new ItemStack("Rock_Stone", 4));
        bench.openBench();

        bench.pick(0);

        assertEquals(1, bench.inventoryCount("Rock_Stone"));
        assertEquals(60, bench.hotbar().getItemStack((short) 0).getDurability());
    }

    @Test
    void failedSlotWriteRefundsTheCharge() throws Exception {
        bench = new BenchWorld(dataFolder, null);
        bench.hotbar().setItemStackForSlot(0, new ItemStack("Tool_Pickaxe_Iron", 1, 40, 100));
        storage().setItemStackForSlot(0, new ItemStack("Ingredient_Bar_Iron", 7));
        bench.openBench();
        // An equal but separate stack is put in the slot after opening, so the repair's slot write
        // fails. The 7 bars are given back, the new stack stays in place and no message is sent.
        ItemStack movedBack = new ItemStack("Tool_Pickaxe_Iron", 1, 40, 100);
        bench.hotbar().setItemStackForSlot(0, movedBack);

        bench.pick(0);

        assertEquals(7, bench.inventoryCount("Ingredient_Bar_Iron"));
        assertSame(movedBack, bench.hotbar().getItemStack((short) 0));
        assertEquals(List.of(), bench.playerRef.getMessages());
    }

    @Test
    void benchOnAnEntityActsFromItsPosition() throws Exception {
        bench = new BenchWorld(dataFolder, null);
        // A bench as an entity: its transform position is used in place of a block position, which
        // is null in the interaction below.
        Ref<EntityStore> benchEntity = bench.store.addEntity();
        bench.store.putComponent(benchEntity, TransformComponent.getComponentType(), new TransformComponent(new Vector3d(-3.5, 70, 4)));
        bench.hotbar().setItemStackForSlot(0, new ItemStack("Tool_Pickaxe_Iron", 1, 40, 100));
        // The chest at (-4, 72, 4) is found around the entity's position, two blocks above it.
        bench.chestAt(-4, 72, 4).setItemStackForSlot(0, new ItemStack("Ingredient_Bar_Iron", 5));

        new OpenCustomUIInteraction("{\"Id\": \"Bench_Repair\"}")
            .interact(bench.player, bench.playerRef, new InteractionContext(null, benchEntity));
        bench.pick(0);

        assertEquals(100, bench.hotbar().getItemStack((short) 0).getDurability());
        // The repair sound plays at the entity's position.
        assertEquals("sound SFX_Item_Repair SFX at (-3.5, 70.0, 4.0)", bench.world.getEffects().get(1));
    }

    @Test
    void entriesShowFreeUnknownCannotRepairLostDurabilityAndShortCosts() throws Exception {
        // Three custom costs are set up. Stone costs Quantity 0, iron keeps half of its lost max
        // durability, and adamantite is charged in a bar that the page shows as Unknown with an
        // alert icon.
        bench = new BenchWorld(dataFolder, """
            {"CustomRepairCosts": [{"Match": "*Stone*", "Quantity": 0},
                                   {"Match": "*Iron*", "ItemId": "Ingredient_Bar_Iron", "MaxDurabilityLoss": 0.5},
                                   {"Match": "*Adamantite*", "ItemId": "Ingredient_Bar_Adamantite"}]}
            """);
        // A max of 48, below the stone pickaxe's own max of 60, counts as lost durability, so the
        // pickaxe is listed even at full current durability.
        bench.hotbar().setItemStackForSlot(0, new ItemStack("Tool_Pickaxe_Stone", 1, 48, 48));
        // At 0 of 1, the iron pickaxe is shown as cannot repair and is disabled.
        bench.hotbar().setItemStackForSlot(1, new ItemStack("Tool_Pickaxe_Iron", 1, 0, 1));
        bench.hotbar().setItemStackForSlot(2, new ItemStack("Tool_Sword_Adamantite", 1, 10, 50));
        // Half damaged, this pickaxe costs 3 bars, which cannot be met with none on hand, so the
        // entry is disabled.
        bench.hotbar().setItemStackForSlot(3, new ItemStack("Tool_Pickaxe_Iron", 1, 50, 100));

        String page = bench.openBench();

        assertShows(page,
            "set #ElementList[0] #Durability.TextSpans = %server.customUI.RepairBenchPage.lostDurability",
            "set #ElementList[0] #Cost.Text = Free",
            "set #ElementList[1] #Cost.TextSpans = %server.customUI.RepairBenchPage.cannotRepair",
            "set #ElementList[1].Disabled = true",
            "set #ElementList[2] #ResourceTypeIcon.Background = Icons/Alert.png",
            "set #ElementList[2] #Cost.Text = Unknown",
            "set #ElementList[2].Disabled = true",
            "set #ElementList[3] #Cost.Text = 0/3",
            "set #ElementList[3].Disabled = true");
        // The free entry stays enabled.
        assertFalse(page.contains("set #ElementList[0].Disabled"));

        storage().setItemStackForSlot(0, new ItemStack("Ingredient_Bar_Iron", 5));
        bench.openBench();
        // Entry 3 goes first. Half of its 50 missing points is lost, so the pickaxe becomes 75 of
        // 75. Then entry 0, which is free, restores the stone pickaxe to its full 60.
        bench.pick(3);
        bench.pick(0);
        assertEquals("Tool_Pickaxe_Iron x1 (75.0/75.0)", bench.hotbar().getItemStack((short) 3).toString());
        assertEquals("Tool_Pickaxe_Stone x1 (60.0/60.0)", bench.hotbar().getItemStack((short) 0).toString());
    }

    @Test
    void everyTranslationKeyOfTheCodeHasEnglishText() throws Exception {
        Properties english = new Properties();
        // The language file is read from the test class path.
        try (InputStream in = getClass().getClassLoader().getResourceAsStream("Server/Languages/en-US/server.lang")) {
            english.load(in);
        }
        StringBuilder code = new StringBuilder();
        // The path resolves against the working directory, so the main sources must sit at
        // ../src/main/java from where the tests run.
        try (Stream<Path> files = Files.walk(Path.of("../src/main/java"))) {
            for (Path file : files.filter(Files::isRegularFile).toList()) code.append(Files.readString(file));
        }
        // Captures the key after server., such as customUI.RepairBenchPage.noItems. The key must
        // end on a word character, so a trailing dot is left out.
        Matcher key = Pattern.compile("server\\.((customUI|general)\\.[\\w.]*\\w)").matcher(code);
        int keys = 0;
        for (; key.find(); keys++) assertTrue(english.containsKey(key.group(1)), key.group(1));
        // Every match is counted, duplicates included, so adding or removing a key use in the
        // sources changes this count.
        assertEquals(8, keys);
        // The English texts must carry the placeholders the code fills in: cost and itemName for
        // missing materials, and itemName for success.
        assertTrue(english.getProperty("general.repair.insufficientFunds").matches(".*\\{cost}.*\\{itemName}.*"));
        assertTrue(english.getProperty("general.repair.successful").contains("{itemName}"));
    }
}
