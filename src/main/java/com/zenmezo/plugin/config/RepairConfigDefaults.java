/*
 * Supplies the fallback values RepairConfig uses in its constructors, validation and on-read
 * resolution, plus factories that build fresh default arrays. Each factory call returns new arrays
 * and new cost objects, so a config that changes or resets its own array never alters what later
 * calls return.
 */
package com.zenmezo.plugin.config;

/**
 * Centralized default values for all RepairConfig settings.
 * Single source of truth for fallback defaults used throughout the plugin.
 */
public final class RepairConfigDefaults {

    private RepairConfigDefaults() {
    }

    // region Messages

    public static final String MESSAGE_COLOR = "#cbcbcb";
    /**
     * A name rather than hex, chosen from the values RepairConfig's named-color switch resolves,
     * and used when MessageColor fails to parse.
     */
    public static final String FALLBACK_MESSAGE_COLOR = "GRAY";

    // endregion
    // region Repair Cost

    public static final String COST_ITEM_ID = "Ingredient_Bar_Iron";
    public static final int COST_QUANTITY = 2;
    public static final double COST_SCALING_FACTOR = 1.0;
    /**
     * Because this is true, the default loss below only takes effect where a config sets
     * RepairMaxDurability to false.
     */
    public static final boolean COST_REPAIR_MAX_DURABILITY = true;
    public static final double COST_MAX_DURABILITY_LOSS = 0.0;

    // endregion
    // region Default Structures

    public static String[] createExcludedMatches() {
        // A single pattern entry; RepairConfig matches it as a wildcard against item ids whose
        // names end with the literal text after the *.
        return new String[]{
            "*_State_Filled_Water"
        };
    }

    public static RepairConfig.CustomRepairCost[] createCustomRepairCosts() {
        // Entries without a quantity resolve to the default cost's quantity, 2 unless the file
        // changes it; the Iron and Wood entries fix 3. All match patterns use leading and trailing
        // *, so they match the text anywhere in an item id.
        return new RepairConfig.CustomRepairCost[]{
            RepairConfig.CustomRepairCost.createWithItemId("*Adamantite*", "Ingredient_Bar_Adamantite"),
            RepairConfig.CustomRepairCost.createWithItemId("*Cobalt*", "Ingredient_Bar_Cobalt"),
            RepairConfig.CustomRepairCost.createWithItemId("*Thorium*", "Ingredient_Bar_Thorium"),
            RepairConfig.CustomRepairCost.createWithItemId("*Iron*", "Ingredient_Bar_Iron", 3),
            RepairConfig.CustomRepairCost.createWithItemId("*Copper*", "Ingredient_Bar_Copper"),

            RepairConfig.CustomRepairCost.createWithResourceTypeId("*Stone*", "Rock"),
            RepairConfig.CustomRepairCost.createWithItemId("*Crude*", "Rubble_Stone"),

            RepairConfig.CustomRepairCost.createWithItemId("*Wood*", "Ingredient_Stick", 3)
        };
    }

    // endregion
}
