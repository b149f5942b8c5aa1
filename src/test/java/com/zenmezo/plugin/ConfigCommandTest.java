/*
 * Checks what the plugin does with config.json. It writes every default when the file is absent,
 * fills absent keys and corrects invalid values on start, and handles the reload and reset console
 * commands. Each test builds a BenchWorld on a fresh temporary folder and inspects either the file
 * as parsed JSON or the RepairConfig instance in force. The host is stopped after each test.
 */
package com.zenmezo.plugin;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.hypixel.hytale.server.core.Message;
import com.hypixel.hytale.server.core.inventory.InventoryComponent;
import com.hypixel.hytale.server.core.inventory.ItemStack;
import com.zenmezo.plugin.config.RepairConfig;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import static org.junit.jupiter.api.Assertions.*;

/** The operator's jobs: config.json at start, and /repairbench reload and reset. */
class ConfigCommandTest {
    @TempDir
    Path dataFolder;
    BenchWorld bench;

    @AfterEach
    void stop() {
        // A test that stops the host itself either sets bench to null or replaces it, so each host
        // is stopped once.
        if (bench != null) bench.host.stop();
    }

    private JsonObject configFile() throws Exception {
        return JsonParser.parseString(bench.configText()).getAsJsonObject();
    }

    @Test
    void startWritesEveryDefault() throws Exception {
        bench = new BenchWorld(dataFolder, null);
        JsonObject config = configFile();
        assertEquals("#cbcbcb", config.get("MessageColor").getAsString());
        // The default cost pays 2 iron bars with scaling 1.0, repairs max durability and has no
        // loss.
        assertEquals("{\"ItemId\":\"Ingredient_Bar_Iron\",\"Quantity\":2,\"ScalingFactor\":1.0,\"RepairMaxDurability\":true,\"MaxDurabilityLoss\":0.0}",
            config.get("DefaultRepairCost").toString());
        assertEquals(8, config.getAsJsonArray("CustomRepairCosts").size());
        // Entry 5 of the eight default custom costs charges the Rock resource type for any id
        // containing Stone.
        assertEquals("{\"Match\":\"*Stone*\",\"ResourceTypeId\":\"Rock\"}", config.getAsJsonArray("CustomRepairCosts").get(5).toString());
        assertEquals("[\"*_State_Filled_Water\"]", config.get("ExcludedMatches").toString());
    }

    @Test
    void startFillsMissingKeysAndWritesCorrectionsBack() throws Exception {
        // Three things need correcting here: purple is not an accepted colour, both costs name an
        // ItemId and a ResourceTypeId, and each loss comes with RepairMaxDurability true, either
        // explicitly or by default.
        bench = new BenchWorld(dataFolder, """
            {"MessageColor": "purple",
             "DefaultRepairCost": {"ItemId": "Ingredient_Bar_Copper", "ResourceTypeId": "Rock", "MaxDurabilityLoss": 0.5},
             "CustomRepairCosts": [{"Match": "*Iron*", "ItemId": "Ingredient_Bar_Iron", "ResourceTypeId": "Metal",
                                    "RepairMaxDurability": true, "MaxDurabilityLoss": 0.2}]}
            """);
        JsonObject config = configFile();
        // The file gets the corrections written back. The unknown colour becomes GRAY, the ItemId
        // wins over the ResourceTypeId, and a loss is written as 0.0 when max durability is
        // repaired. The absent ExcludedMatches is filled with its default.
        assertEquals("GRAY", config.get("MessageColor").getAsString());
        assertEquals("{\"ItemId\":\"Ingredient_Bar_Copper\",\"Quantity\":2,\"ScalingFactor\":1.0,\"RepairMaxDurability\":true,\"MaxDurabilityLoss\":0.0}",
            config.get("DefaultRepairCost").toString());
        // The custom cost is written with only its own keys: Quantity and ScalingFactor, which it
        // left out, are not copied in from the default.
        assertEquals("[{\"Match\":\"*Iron*\",\"ItemId\":\"Ingredient_Bar_Iron\",\"RepairMaxDurability\":true,\"MaxDurabilityLoss\":0.0}]",
            config.get("CustomRepairCosts").toString());
        assertEquals("[\"*_State_Filled_Water\"]", config.get("ExcludedMatches").toString());
    }

    @Test
    void explicitEmptyCustomCostsStayEmpty() throws Exception {
        // An empty array counts as a value, not an absent key, so the eight defaults are not
        // added.
        bench = new BenchWorld(dataFolder, "{\"CustomRepairCosts\": []}");
        assertEquals("[]", configFile().get("CustomRepairCosts").toString());
        assertEquals(0, RepairConfig.getInstance().getCustomRepairCosts().length);
    }

    @Test
    void reloadPutsTheEditedFileInForce() throws Exception {
        bench = new BenchWorld(dataFolder, null);
        bench.hotbar().setItemStackForSlot(0, new ItemStack("Tool_Pickaxe_Iron", 1, 50, 100));
        bench.section(InventoryComponent.Storage.getComponentType()).setItemStackForSlot(0, new ItemStack("Ingredient_Bar_Iron", 20));
        // Cost text reads available/cost: 20 bars in storage against 5 for the half-damaged
        // pickaxe.
        assertTrue(bench.openBench().contains("set #ElementList[0] #Cost.Text = 20/5"));

        // Changes the first Quantity of 3 in the written file to 6. That is the cost the iron
        // pickaxe uses, so after the reload the cost shown rises from 5 to 9.
        Files.writeString(bench.config, bench.configText().replaceFirst("\"Quantity\": 3", "\"Quantity\": 6"));
        assertEquals("[RepairBench configuration reloaded successfully!]", bench.console("repairbench reload", 1).toString());

        assertTrue(bench.openBench().contains("set #ElementList[0] #Cost.Text = 20/9"));
        bench.pick(0);
        // Paying 9 of the 20 bars leaves 11, which shows the reloaded cost is also the one
        // charged.
        assertEquals(11, bench.inventoryCount("Ingredient_Bar_Iron"));
    }

    @Test
    void failedReloadIsReportedAndTheConfigInForceStays() throws Exception {
        bench = new BenchWorld(dataFolder, "{\"MessageColor\": \"RED\"}");
        RepairConfig inForce = RepairConfig.getInstance();

        // First truncated JSON, then a value of the wrong type. Each failed reload answers with an
        // error line and a hint line.
        Files.writeString(bench.config, "{\"MessageColor\": ");
        List<Message> replies = bench.console("repairbench reload", 2);
        assertTrue(replies.get(0).toString().startsWith("Failed to reload config: "), replies.toString());
        assertTrue(replies.get(1).toString().startsWith("To fix: run '/repairbench reset'"));

        Files.writeString(bench.config, "{\"DefaultRepairCost\": {\"Quantity\": \"three\"}}");
        replies = bench.console("repairbench reload", 2);
        assertTrue(replies.get(0).toString().startsWith("Failed to reload config: DefaultRepairCost: Quantity: "), replies.toString());

        // The instance in force is the same object, so a failed reload replaces nothing.
        assertSame(inForce, RepairConfig.getInstance());
        assertEquals("RED", inForce.getMessageColor());
    }

    @Test
    void resetPutsEveryDefaultInForceAndOnDisk() throws Exception {
        // Every field differs from the defaults, so the reset has something to undo in each one.
        bench = new BenchWorld(dataFolder, "{\"MessageColor\": \"RED\", \"CustomRepairCosts\": [], \"ExcludedMatches\": [],"
            + " \"DefaultRepairCost\": {\"ResourceTypeId\": \"Rock\", \"Quantity\": 9}}");

        assertEquals("[RepairBench configuration reset to the default values!]", bench.console("repairbench reset", 1).toString());

        RepairConfig config = RepairConfig.getInstance();
        assertEquals("#cbcbcb", config.getMessageColor());
        assertEquals("Ingredient_Bar_Iron", config.getDefaultRepairCost().getCostIdentifier());
        assertEquals(2, config.getDefaultRepairCost().getResolvedQuantity());
        assertEquals(8, config.getCustomRepairCosts().length);
        assertTrue(config.isItemExcluded("Tool_Bucket_State_Filled_Water"));
        // After the reset, the file on disk must equal the one a fresh start writes when there is
        // no file.
        String written = bench.configText();
        bench.host.stop();
        Files.delete(bench.config);
        bench = new BenchWorld(dataFolder, null);
        assertEquals(bench.configText(), written);
    }

    @Test
    void senderWithoutThePermissionIsRefused() throws Exception {
        bench = new BenchWorld(dataFolder, "{\"MessageColor\": \"RED\"}");
        String before = bench.configText();

        // A player, not the console, sends the command. The refusal names the permission, and
        // neither the config in force nor the file changes.
        List<Message> replies = bench.typed(bench.playerRef, "/repairbench reset", 1);

        assertTrue(replies.get(0).toString().contains("repairbench.config"), replies.toString());
        assertEquals("RED", RepairConfig.getInstance().getMessageColor());
        assertEquals(before, bench.configText());
    }

    @Test
    void shutdownClearsTheConfigInForce() throws Exception {
        bench = new BenchWorld(dataFolder, "{\"MessageColor\": \"RED\"}");
        // After stop, getInstance falls back to the defaults instead of the RED config.
        bench.host.stop();
        bench = null;
        assertEquals("#cbcbcb", RepairConfig.getInstance().getMessageColor());
        assertEquals(8, RepairConfig.getInstance().getCustomRepairCosts().length);
    }
}
