/*
 * Decodes RepairConfig straight from JSON text, without the plugin host. It checks how values are
 * corrected, how custom costs resolve what they leave out, how absent keys get defaults, and how
 * match patterns, exclusions and message colours behave. load puts each decoded config in force
 * because custom costs resolve against the default cost in force. clear removes the config after
 * every test.
 */
package com.zenmezo.plugin;

import com.google.gson.JsonParser;
import com.zenmezo.plugin.config.RepairConfig;
import com.zenmezo.plugin.config.RepairConfig.CustomRepairCost;
import com.zenmezo.plugin.config.RepairConfig.PatternMatcher;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import java.awt.Color;

import static org.junit.jupiter.api.Assertions.*;

/** The rules of RepairConfig: validation, defaults, the cost fallback chain, patterns and colours. */
class RepairConfigTest {

    private static RepairConfig load(String json) {
        // The instance is set right after decoding, so getters that resolve against the default
        // see this config.
        RepairConfig config = RepairConfig.CODEC.decode(JsonParser.parseString(json));
        RepairConfig.setInstance(config);
        return config;
    }

    @AfterEach
    void clear() {
        // Null clears the instance; getInstance then returns a default config, as
        // defaultsFillOnlyWhatIsAbsent shows.
        RepairConfig.setInstance(null);
    }

    @Test
    void validationCorrectsCostsInPlace() {
        RepairConfig config = load("""
            {"DefaultRepairCost": {"ItemId": "", "Quantity": 4},
             "CustomRepairCosts": [{"Match": "a", "ItemId": "Bar", "ResourceTypeId": "Rock"},
                                   {"Match": "b", "MaxDurabilityLoss": 0.25},
                                   {"Match": "c", "RepairMaxDurability": false, "MaxDurabilityLoss": 0.25}]}
            """);
        CustomRepairCost[] costs = config.getCustomRepairCosts();

        // An empty ItemId falls back to iron bars. When a cost has both an ItemId and a
        // ResourceTypeId, the item wins.
        assertEquals("Ingredient_Bar_Iron", config.getDefaultRepairCost().getCostIdentifier());
        assertFalse(config.getDefaultRepairCost().isUsingResourceType());
        assertEquals("Bar", costs[0].getCostIdentifier());
        assertFalse(costs[0].isUsingResourceType());
        // A loss with no RepairMaxDurability turns max repair off instead of inheriting true.
        assertFalse(costs[1].getResolvedRepairMaxDurability());
        assertEquals(0.25, costs[1].getResolvedMaxDurabilityLoss());
        assertEquals(0.25, costs[2].getResolvedMaxDurabilityLoss());
    }

    @Test
    void customCostsInheritWhatTheyLeaveOutFromTheDefaultInForce() {
        RepairConfig config = load("""
            {"DefaultRepairCost": {"ResourceTypeId": "Rock", "Quantity": 4, "ScalingFactor": 0.5,
                                   "RepairMaxDurability": false, "MaxDurabilityLoss": 0.1},
             "CustomRepairCosts": [{"Match": "*"}, {"Match": "x", "ItemId": "Bar", "Quantity": 1}]}
            """);
        CustomRepairCost inherits = config.getCustomRepairCosts()[0];
        CustomRepairCost own = config.getCustomRepairCosts()[1];

        // The first custom cost names only its Match, so it takes Rock, 4, 0.5 and 0.1 from the
        // default.
        assertEquals("Rock", inherits.getCostIdentifier());
        assertTrue(inherits.isUsingResourceType());
        assertEquals(4, inherits.getResolvedQuantity());
        assertEquals(0.5, inherits.getResolvedScalingFactor());
        assertEquals(0.1, inherits.getResolvedMaxDurabilityLoss());
        // Its own ItemId makes the second cost an item cost, even though the default uses a
        // resource type. Its Quantity of 1 is kept and the scaling of 0.5 is inherited.
        assertFalse(own.isUsingResourceType());
        assertEquals(1, own.getResolvedQuantity());
        assertEquals(0.5, own.getResolvedScalingFactor());

        // With RepairMaxDurability true the default's loss resolves to 0, and so does an inherited one.
        load("{\"DefaultRepairCost\": {\"MaxDurabilityLoss\": 0.3}, \"CustomRepairCosts\": [{\"Match\": \"*\"}]}");
        assertEquals(0.0, RepairConfig.getInstance().getDefaultRepairCost().getResolvedMaxDurabilityLoss());
        assertEquals(0.0, RepairConfig.getInstance().getCustomRepairCosts()[0].getResolvedMaxDurabilityLoss());
    }

    @Test
    void defaultsFillOnlyWhatIsAbsent() {
        // An absent CustomRepairCosts gives the eight defaults; an explicit empty array stays
        // empty.
        assertEquals(8, load("{}").getCustomRepairCosts().length);
        assertEquals(0, load("{\"CustomRepairCosts\": []}").getCustomRepairCosts().length);

        RepairConfig reset = load("{\"CustomRepairCosts\": [], \"ExcludedMatches\": [], \"MessageColor\": \"RED\"}");
        // resetToDefaults brings back the eight custom costs, the default colour and the water
        // bucket exclusion.
        reset.resetToDefaults();
        RepairConfig.setInstance(reset);
        assertEquals(8, reset.getCustomRepairCosts().length);
        assertEquals("#cbcbcb", reset.getMessageColor());
        assertTrue(reset.isItemExcluded("Bucket_State_Filled_Water"));

        RepairConfig.setInstance(null);
        assertEquals(8, RepairConfig.getInstance().getCustomRepairCosts().length);
    }

    @Test
    void patternsMatchWholeIdsWithWildcardsAnywhere() {
        assertTrue(PatternMatcher.matches("Tool_Axe_Iron", "*Axe*"));
        assertTrue(PatternMatcher.matches("Tool_Axe_Iron", "Tool_*"));
        assertTrue(PatternMatcher.matches("Tool_Axe_Iron", "*Iron"));
        assertTrue(PatternMatcher.matches("Tool_Axe_Iron", "Tool*Iron"));
        assertTrue(PatternMatcher.matches("Tool_Axe_Iron", "Tool_Axe_Iron"));
        // Only whole ids match. Axe alone and *Axe fail because the id continues after Axe.
        assertFalse(PatternMatcher.matches("Tool_Axe_Iron", "Axe"));
        assertFalse(PatternMatcher.matches("Tool_Axe_Iron", "*Axe"));
        // A dot is literal, not a regex wildcard, so Tool.* needs a real dot.
        assertFalse(PatternMatcher.matches("ToolXAxe", "Tool.*"));
        assertTrue(PatternMatcher.matches("Tool.Axe", "Tool.*"));
    }

    @Test
    void excludedMatchesTakeTrimmedIdsAndRawPatterns() {
        // Plain ids are trimmed before comparing, and the empty entry does not make Sword
        // excluded. Listing any exclusions also drops the default bucket pattern.
        RepairConfig config = load("{\"ExcludedMatches\": [\" Tool_Hammer \", \"*_Broken\", \"\"]}");
        assertTrue(config.isItemExcluded("Tool_Hammer"));
        assertTrue(config.isItemExcluded("Sword_Broken"));
        assertFalse(config.isItemExcluded("Sword"));
        assertFalse(config.isItemExcluded("Bucket_State_Filled_Water"));
        // A null id gives false.
        assertFalse(config.isItemExcluded(null));
    }

    @Test
    void messageColorTakesHexCodesAndNamesAndFallsBackToGray() {
        // Hex codes are trimmed and parsed to RGB. Colour names are accepted in lower case with
        // underscores.
        assertEquals(new Color(0x12, 0xab, 0xef), load("{\"MessageColor\": \" #12abef \"}").getResolvedMessageColor());
        assertEquals(Color.DARK_GRAY, load("{\"MessageColor\": \"dark_gray\"}").getResolvedMessageColor());
        // A space inside a name, bad hex, empty text and a name Color does not define are all
        // rewritten to GRAY.
        for (String invalid : new String[]{"dark gray", "#zz", "", "purple"}) {
            RepairConfig config = load("{\"MessageColor\": \"" + invalid + "\"}");
            assertEquals("GRAY", config.getMessageColor(), invalid);
            assertEquals(Color.GRAY, config.getResolvedMessageColor());
        }
    }
}
