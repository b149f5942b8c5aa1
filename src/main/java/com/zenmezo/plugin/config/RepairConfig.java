/*
 * Holds the repair bench settings that CODEC reads from and writes to the config file, plus the
 * static shared instance the plugin reads them through. setInstance publishes a decoded config and
 * normalizes it: it fills in default custom costs when the key was absent, makes each cost's
 * identifier and durability settings consistent, rebuilds the exclusion set and checks the message
 * color. Custom costs leave fields null and resolve them when read, through getDefaultFallback,
 * which reaches the shared instance's DefaultRepairCost. Exclusion checks try an exact item id
 * first, then each entry as a * wildcard pattern.
 */
package com.zenmezo.plugin.config;

import com.hypixel.hytale.codec.Codec;
import com.hypixel.hytale.codec.KeyedCodec;
import com.hypixel.hytale.codec.builder.BuilderCodec;
import com.hypixel.hytale.codec.codecs.array.ArrayCodec;
import com.hypixel.hytale.logger.HytaleLogger;

import java.awt.Color;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Objects;
import java.util.Set;
import java.util.logging.Level;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

public class RepairConfig {

    // region Variables

    // Hex code or named color, parsed to Color
    private String messageColor;

    /**
     * Base cost whose values every CustomRepairCost inherits for the fields it leaves null.
     */
    private DefaultRepairCost defaultRepairCost;

    private CustomRepairCost[] customRepairCosts;
    /**
     * Becomes true when the CustomRepairCosts setter in CODEC runs or when resetToDefaults runs;
     * while it is false, setInstance replaces the array with the default list, so an explicitly
     * empty array survives but an absent one does not.
     */
    private boolean customRepairCostsWasExplicitlySet = false;

    /**
     * Raw entries, each either an exact item id or a * pattern; isItemExcluded reads them directly
     * for its pattern pass.
     */
    private String[] excludedMatches;

    // endregion
    // region Transient

    // Cache parsed from excludedMatches
    private Set<String> excludedMatchesSet;

    // endregion
    // region Static

    private static RepairConfig instance;
    /**
     * Static, so the nested cost classes can log through it during validation.
     */
    private static final HytaleLogger logger = HytaleLogger.get("RepairBench");

    /**
     * Decoding starts from an object built by RepairConfig::new, so the constructor values are the
     * starting point that decoded keys then overwrite.
     */
    public static final BuilderCodec<RepairConfig> CODEC = BuilderCodec.builder(RepairConfig.class, RepairConfig::new)
        .append(new KeyedCodec<>("MessageColor", Codec.STRING),
            (config, value) -> config.messageColor = value,
            config -> config.messageColor).add()
        .append(new KeyedCodec<>("DefaultRepairCost", DefaultRepairCost.CODEC),
            (config, value) -> config.defaultRepairCost = value,
            config -> config.defaultRepairCost).add()
        .append(new KeyedCodec<>("CustomRepairCosts", new ArrayCodec<>(CustomRepairCost.CODEC, CustomRepairCost[]::new)),
            (config, value) -> {
                config.customRepairCosts = value;
                // The flag is raised inside the setter so that it records whether the key was
                // decoded at all, not whether the list has entries.
                config.customRepairCostsWasExplicitlySet = true;
            },
            config -> config.customRepairCosts).add()
        .append(new KeyedCodec<>("ExcludedMatches", new ArrayCodec<>(Codec.STRING, String[]::new)),
            (config, value) -> {
                config.excludedMatches = value;
                // The lookup set is rebuilt as soon as the raw array arrives, so it stays in step
                // with the decoded entries.
                config.buildExcludedMatchesSet();
            },
            config -> config.excludedMatches).add()
        .build();

    // endregion
    // region Constructor

    public RepairConfig() {
        this.messageColor = RepairConfigDefaults.MESSAGE_COLOR;
        this.defaultRepairCost = new DefaultRepairCost();
        // Starts empty rather than holding the default list; setInstance and getInstance supply
        // the defaults when the key was never set.
        this.customRepairCosts = new CustomRepairCost[0];
        this.excludedMatches = RepairConfigDefaults.createExcludedMatches();
        this.excludedMatchesSet = new HashSet<>();
        buildExcludedMatchesSet();
    }

    // endregion
    // region Static Methods

    public static void setInstance(RepairConfig config) {
        // The instance is stored before validation, so getInstance already returns this object
        // while its costs are being normalized.
        instance = config;

        if (config == null) {
            logger.at(Level.INFO).log("Config instance cleared");
            return;
        }

        // Example: a file without a CustomRepairCosts key ends up with the eight default entries,
        // while a file with "CustomRepairCosts": [] keeps an empty array.
        if (!config.customRepairCostsWasExplicitlySet) {
            config.customRepairCosts = RepairConfigDefaults.createCustomRepairCosts();
            logger.at(Level.INFO).log("CustomRepairCosts was empty, populated with defaults");
        }

        // Gives the default cost exactly one identifier, so custom costs that set neither
        // identifier can resolve through it.
        config.defaultRepairCost.ensureValidCostIdentifier();
        config.defaultRepairCost.ensureValidMaxDurabilityLoss();

        // Each custom cost is corrected in place, so the published and saved arrays hold the
        // corrected entries.
        for (CustomRepairCost customRepairCost : config.customRepairCosts) {
            customRepairCost.ensureValidCostIdentifier();
            customRepairCost.ensureValidMaxDurabilityLoss();
        }

        // Rebuild the transient set after loading
        config.buildExcludedMatchesSet();

        // An invalid color is replaced by the fallback name, so the value saved afterwards parses.
        config.ensureValidMessageColor();

        // Counts raw entries, including blank ones that buildExcludedMatchesSet skipped.
        if (config.excludedMatches.length > 0) {
            logger.at(Level.INFO).log("Loaded " + config.excludedMatches.length + " excluded items");
        }

        logger.at(Level.INFO).log("Config loaded");

    }

    /**
     * Lazily builds a default config with the default custom cost list when nothing has been
     * published, for example before setup or after shutdown; this path skips setInstance's
     * validation.
     */
    public static RepairConfig getInstance() {
        if (instance == null) {
            instance = new RepairConfig();
            instance.customRepairCosts = RepairConfigDefaults.createCustomRepairCosts();
            logger.at(Level.WARNING).log("No config found, using defaults");
        }
        return instance;
    }

    /**
     * Sets the flag to true so that a following setInstance keeps this list instead of replacing
     * it.
     */
    public void resetToDefaults() {
        this.messageColor = RepairConfigDefaults.MESSAGE_COLOR;
        this.defaultRepairCost = new DefaultRepairCost();
        this.customRepairCosts = RepairConfigDefaults.createCustomRepairCosts();
        this.customRepairCostsWasExplicitlySet = true;
        this.excludedMatches = RepairConfigDefaults.createExcludedMatches();
        buildExcludedMatchesSet();
    }

    // endregion
    // region Validation and Parsing

    public void ensureValidMessageColor() {
        // Example: "purple" is not in parseColor's switch and is not a hex code, so it is replaced
        // by the fallback name "GRAY".
        Color resolvedColor = parseColor(messageColor);
        if (resolvedColor == null) {
            logger.at(Level.WARNING).log("MessageColor '" + messageColor + "' is not a valid named color or hex code, falling back to GRAY");
            messageColor = RepairConfigDefaults.FALLBACK_MESSAGE_COLOR;
        }
    }

    /**
     * Returns Color.GRAY when the stored value cannot be parsed, which covers configs whose color
     * was never run through ensureValidMessageColor.
     */
    public Color getResolvedMessageColor() {
        Color resolvedColor = parseColor(messageColor);
        return resolvedColor != null ? resolvedColor : Color.GRAY;
    }

    private static Color parseColor(String colorValue) {
        // Null and blank values give null, which callers treat as invalid.
        if (colorValue == null || colorValue.trim().isEmpty()) {
            return null;
        }

        String trimmedValue = colorValue.trim();

        // Handle HEX format starting with #
        if (trimmedValue.startsWith("#")) {
            try {
                // Color.decode accepts hex such as "#00FF00", giving Color(0, 255, 0); a malformed
                // value such as "#GG" throws NumberFormatException and is turned into null.
                return Color.decode(trimmedValue);
            } catch (NumberFormatException exception) {
                return null;
            }
        }

        // Handle named colors - case-insensitive switch
        return switch (trimmedValue.toUpperCase()) {
            case "BLACK" -> Color.BLACK;
            case "BLUE" -> Color.BLUE;
            case "CYAN" -> Color.CYAN;
            case "DARK_GRAY" -> Color.DARK_GRAY;
            case "GRAY" -> Color.GRAY;
            case "GREEN" -> Color.GREEN;
            case "LIGHT_GRAY" -> Color.LIGHT_GRAY;
            case "MAGENTA" -> Color.MAGENTA;
            case "ORANGE" -> Color.ORANGE;
            case "PINK" -> Color.PINK;
            case "RED" -> Color.RED;
            case "WHITE" -> Color.WHITE;
            case "YELLOW" -> Color.YELLOW;
            default -> null;
        };
    }

    // endregion
    // region Excluded Items

    private void buildExcludedMatchesSet() {
        // Entries are trimmed and blank or null entries are skipped, so " Tool_X " is stored as
        // "Tool_X".
        excludedMatchesSet = new HashSet<>();
        if (excludedMatches != null) {
            for (String itemId : excludedMatches) {
                if (itemId != null && !itemId.trim().isEmpty()) {
                    excludedMatchesSet.add(itemId.trim());
                }
            }
        }
    }

    /**
     * Example: with the default pattern "*_State_Filled_Water", the id "Bucket_State_Filled_Water"
     * is not in the exact set but matches that pattern, so it counts as excluded.
     */
    public boolean isItemExcluded(String itemId) {
        if (itemId == null || excludedMatchesSet == null) {
            return false;
        }

        // Exact lookup against the trimmed set; this lets an entry with stray spaces still match
        // its id exactly.
        if (excludedMatchesSet.contains(itemId)) {
            return true;
        }

        if (excludedMatches != null) {
            // Every raw entry is tried as a pattern, untrimmed, including entries the exact set
            // already covered.
            for (String excludedPattern : excludedMatches) {
                if (excludedPattern != null && PatternMatcher.matches(itemId, excludedPattern)) {
                    return true;
                }
            }
        }

        return false;
    }

    // endregion
    // region Getters
    public String getMessageColor() { return messageColor; }
    public DefaultRepairCost getDefaultRepairCost() { return defaultRepairCost; }
    /**
     * Returns the stored array itself, so callers see the entries setInstance corrected.
     */
    public CustomRepairCost[] getCustomRepairCosts() { return customRepairCosts; }

    // endregion
    // region Codecs
    public static class DefaultRepairCost extends BaseRepairCost {

        /**
         * Uses the same keys as CustomRepairCost.CODEC except Match.
         */
        public static final BuilderCodec<DefaultRepairCost> CODEC = BuilderCodec.builder(DefaultRepairCost.class, DefaultRepairCost::new)
            .append(new KeyedCodec<>("ItemId", Codec.STRING),
                (cost, value) -> cost.itemId = value,
                cost -> cost.itemId).add()
            .append(new KeyedCodec<>("ResourceTypeId", Codec.STRING),
                (cost, value) -> cost.resourceTypeId = value,
                cost -> cost.resourceTypeId).add()
            .append(new KeyedCodec<>("Quantity", Codec.INTEGER),
                (cost, value) -> cost.quantity = value,
                cost -> cost.quantity).add()
            .append(new KeyedCodec<>("ScalingFactor", Codec.DOUBLE),
                (cost, value) -> cost.scalingFactor = value,
                cost -> cost.scalingFactor).add()
            .append(new KeyedCodec<>("RepairMaxDurability", Codec.BOOLEAN),
                (cost, value) -> cost.repairMaxDurability = value,
                cost -> cost.repairMaxDurability).add()
            .append(new KeyedCodec<>("MaxDurabilityLoss", Codec.DOUBLE),
                (cost, value) -> cost.maxDurabilityLoss = value,
                cost -> cost.maxDurabilityLoss).add()
            .build();

        /**
         * Identifiers start null; ensureValidCostIdentifier assigns the default ItemId once
         * setInstance runs, and getCostIdentifier falls back to it before then.
         */
        public DefaultRepairCost() {
            this.itemId = null;
            this.resourceTypeId = null;
            this.quantity = RepairConfigDefaults.COST_QUANTITY;
            this.scalingFactor = RepairConfigDefaults.COST_SCALING_FACTOR;
            this.repairMaxDurability = RepairConfigDefaults.COST_REPAIR_MAX_DURABILITY;
            this.maxDurabilityLoss = RepairConfigDefaults.COST_MAX_DURABILITY_LOSS;
        }

        public void ensureValidCostIdentifier() {
            // ItemId wins when both identifiers are set, matching the order getCostIdentifier
            // checks them.
            if (hasItemId() && hasResourceTypeId()) {
                this.resourceTypeId = null;
                logger.at(Level.WARNING).log("DefaultRepairCost has both ItemId and ResourceTypeId set, ResourceTypeId removed");
            }
            if (!hasItemId() && !hasResourceTypeId()) {
                this.itemId = RepairConfigDefaults.COST_ITEM_ID;
                logger.at(Level.INFO).log("DefaultRepairCost had no cost identifier, set to default ItemId");
            }
        }

        public void ensureValidMaxDurabilityLoss() {
            // Acts only when RepairMaxDurability is true; zeroing the loss makes the stored value
            // agree with getResolvedMaxDurabilityLoss, which already returns 0 in that case.
            if (Boolean.TRUE.equals(repairMaxDurability) && maxDurabilityLoss != null && maxDurabilityLoss > 0) {
                this.maxDurabilityLoss = 0.0;
                logger.at(Level.WARNING).log("DefaultRepairCost has RepairMaxDurability=true and MaxDurabilityLoss>0, MaxDurabilityLoss forced to 0");
            }
        }

        /**
         * Each resolving method of the base class is overridden below, so this self-reference is
         * never followed and resolution never loops.
         */
        @Override protected DefaultRepairCost getDefaultFallback() { return this; }

        @Override public int getResolvedQuantity() {
            // Nulls come from a file that decodes an explicit null or from CODEC writes; the
            // constants in RepairConfigDefaults end the chain.
            return quantity != null ? quantity : RepairConfigDefaults.COST_QUANTITY;
        }

        @Override public double getResolvedScalingFactor() {
            return scalingFactor != null ? scalingFactor : RepairConfigDefaults.COST_SCALING_FACTOR;
        }

        @Override public boolean getResolvedRepairMaxDurability() {
            return repairMaxDurability != null ? repairMaxDurability : RepairConfigDefaults.COST_REPAIR_MAX_DURABILITY;
        }

        @Override public double getResolvedMaxDurabilityLoss() {
            // Example: RepairMaxDurability false with MaxDurabilityLoss 0.25 resolves to 0.25;
            // with RepairMaxDurability true it resolves to 0.0 whatever the loss.
            double mdl = maxDurabilityLoss != null ? maxDurabilityLoss : RepairConfigDefaults.COST_MAX_DURABILITY_LOSS;
            boolean rmd = getResolvedRepairMaxDurability();
            return rmd ? 0.0 : mdl;
        }

        /**
         * Unlike the base version, there is no fallback to ask: with neither identifier set this
         * returns false, in line with getCostIdentifier returning the default ItemId.
         */
        @Override public boolean isUsingResourceType() { return hasResourceTypeId() && !hasItemId(); }

        @Override
        public String getCostIdentifier() {
            if (hasItemId()) return itemId;
            if (hasResourceTypeId()) return resourceTypeId;
            return RepairConfigDefaults.COST_ITEM_ID;
        }
    }

    public static class CustomRepairCost extends BaseRepairCost {

        /**
         * The pattern or exact id this cost is for; it is also the name shown in this class's log
         * messages.
         */
        private String match = "";

        public static final BuilderCodec<CustomRepairCost> CODEC = BuilderCodec.builder(CustomRepairCost.class, CustomRepairCost::new)
            .append(new KeyedCodec<>("Match", Codec.STRING),
                (cost, value) -> cost.match = value,
                cost -> cost.match).add()

            .append(new KeyedCodec<>("ItemId", Codec.STRING),
                (cost, value) -> cost.itemId = value,
                cost -> cost.itemId).add()
            .append(new KeyedCodec<>("ResourceTypeId", Codec.STRING),
                (cost, value) -> cost.resourceTypeId = value,
                cost -> cost.resourceTypeId).add()
            .append(new KeyedCodec<>("Quantity", Codec.INTEGER),
                (cost, value) -> cost.quantity = value,
                cost -> cost.quantity).add()
            .append(new KeyedCodec<>("ScalingFactor", Codec.DOUBLE),
                (cost, value) -> cost.scalingFactor = value,
                cost -> cost.scalingFactor).add()

            .append(new KeyedCodec<>("RepairMaxDurability", Codec.BOOLEAN),
                (cost, value) -> cost.repairMaxDurability = value,
                cost -> cost.repairMaxDurability).add()
            .append(new KeyedCodec<>("MaxDurabilityLoss", Codec.DOUBLE),
                (cost, value) -> cost.maxDurabilityLoss = value,
                cost -> cost.maxDurabilityLoss).add()
            .build();

        /**
         * With every field null, a cost built here inherits all its values from the shared
         * DefaultRepairCost.
         */
        public CustomRepairCost() {
            this.itemId = null;
            this.resourceTypeId = null;
            this.quantity = null;  // null = will use default when accessed
            this.scalingFactor = null;  // null = will use default when accessed
            this.repairMaxDurability = null;  // null = will use default when accessed
            this.maxDurabilityLoss = null;  // null = will use default when accessed
        }

        public void ensureValidCostIdentifier() {
            // Leaving both identifiers unset is allowed here, unlike in DefaultRepairCost, because
            // getCostIdentifier then falls back to the default cost's identifier.
            if (hasItemId() && hasResourceTypeId()) {
                this.resourceTypeId = null;
                logger.at(Level.WARNING).log("CustomRepairCost '" + match + "' has both ItemId and ResourceTypeId set, ResourceTypeId removed");
            }
        }

        /**
         * Example: MaxDurabilityLoss 0.3 with RepairMaxDurability absent sets it to false;
         * otherwise it would inherit the default true and the resolved loss would be 0.0 rather
         * than 0.3.
         */
        public void ensureValidMaxDurabilityLoss() {
            // Only if maxDurabilityLoss is explicitly set (non-null)
            if (maxDurabilityLoss != null && maxDurabilityLoss > 0) {
                // Constraint 1: If RepairMaxDurability is explicitly true -> force maxDurabilityLoss to 0
                if (Boolean.TRUE.equals(repairMaxDurability)) {
                    this.maxDurabilityLoss = 0.0;
                    logger.at(Level.WARNING).log("CustomRepairCost '" + match + "' has RepairMaxDurability=true and MaxDurabilityLoss>0, MaxDurabilityLoss forced to 0");
                }
                // Constraint 2: If RepairMaxDurability is NOT set (null) -> auto-set it to false
                else if (repairMaxDurability == null) {
                    this.repairMaxDurability = false;
                    logger.at(Level.INFO).log("CustomRepairCost '" + match + "' has MaxDurabilityLoss>0 with no RepairMaxDurability set, RepairMaxDurability set to false");
                }
            }
        }

        /**
         * Fields not given stay null and resolve through the shared default cost.
         */
        public static CustomRepairCost createWithItemId(String match, String itemId, int quantity) {
            CustomRepairCost cost = new CustomRepairCost();
            cost.match = match;
            cost.itemId = itemId;
            cost.quantity = quantity;
            return cost;
        }

        public static CustomRepairCost createWithItemId(String match, String itemId) {
            // Uses default quantity from DefaultRepairCost
            CustomRepairCost cost = new CustomRepairCost();
            cost.match = match;
            cost.itemId = itemId;
            // quantity stays null -> uses DefaultRepairCost.quantity
            return cost;
        }

        public static CustomRepairCost createWithResourceTypeId(String match, String resourceTypeId, int quantity) {
            CustomRepairCost cost = new CustomRepairCost();
            cost.match = match;
            cost.resourceTypeId = resourceTypeId;
            cost.quantity = quantity;
            return cost;
        }

        public static CustomRepairCost createWithResourceTypeId(String match, String resourceTypeId) {
            // Uses default quantity from DefaultRepairCost
            CustomRepairCost cost = new CustomRepairCost();
            cost.match = match;
            cost.resourceTypeId = resourceTypeId;
            // quantity stays null -> uses DefaultRepairCost.quantity
            return cost;
        }

        @Override
        protected DefaultRepairCost getDefaultFallback() {
            // Reads the shared instance on every call, so custom costs follow a reload or reset
            // without being rebuilt.
            return RepairConfig.getInstance().getDefaultRepairCost();
        }

        // Getter for match
        public String getMatch() { return match; }
    }

    /**
     * Utility class for pattern matching item IDs.
     * Supports * wildcards anywhere in the pattern, each matching any sequence of characters.
     * Examples: "*Iron" matches IDs ending in "Iron", "Tool_*" matches IDs starting with "Tool_", "*Axe*" matches IDs containing "Axe".
     */
    public static class PatternMatcher {

        /**
         * Checks if an item ID matches a pattern.
         * Patterns may contain * wildcards at any position.
         *
         * @param itemId The item ID to check
         * @param pattern The pattern to match against
         * @return true if the itemId matches the pattern
         */
        public static boolean matches(String itemId, String pattern) {
            // Exact match
            if (pattern.equals(itemId)) {
                return true;
            }

            // No wildcard = no match possible
            if (!pattern.contains("*")) {
                // Without a *, only the exact comparison above can succeed, so no regex is built.
                return false;
            }

            // Split by *, quote the literal parts and join them with .* into a regex
            String   regex  = Arrays.stream(pattern.split("\\*", -1))
                                    .map(Pattern::quote)
                                    .collect(Collectors.joining(".*"));
            // String.matches must cover the whole id. Example: "*Iron*" splits with limit -1 into
            // "", "Iron" and ""; quoting and joining gives a regex that matches "Tool_Iron_Axe".
            // The -1 keeps the trailing empty part, so a trailing * still becomes .*.
            return itemId.matches(regex);
        }
    }

    /**
     * Base class for repair cost configurations.
     * Contains common fields and logic shared by DefaultRepairCost and CustomRepairCost.
     */
    public static abstract class BaseRepairCost {

        protected String itemId;
        protected String resourceTypeId;

        /**
         * Boxed types let null mean "not set", which the resolving methods below treat as inherit
         * from the fallback.
         */
        protected Integer quantity;
        protected Double scalingFactor;

        protected Boolean repairMaxDurability;
        protected Double maxDurabilityLoss;

        /**
         * Returns the default fallback that CustomRepairCost uses when its fields are null.
         * DefaultRepairCost returns itself, CustomRepairCost returns RepairConfig.getInstance().getDefaultRepairCost()
         */
        protected abstract DefaultRepairCost getDefaultFallback();

        /**
         * Checks whether a non-empty ItemId is set.
         */
        protected boolean hasItemId() { return itemId != null && !itemId.isEmpty(); }

        /**
         * An empty string counts as unset, the same as null.
         */
        protected boolean hasResourceTypeId() { return resourceTypeId != null && !resourceTypeId.isEmpty(); }

        /**
         * Checks if this cost uses ResourceTypeId (at runtime, resolves through defaults)
         */
        public boolean isUsingResourceType() {
            // If this has ResourceTypeId explicitly set, check directly
            if (hasResourceTypeId() && !hasItemId()) {
                // Only ResourceTypeId is set, so the cost is resource based; when both are set,
                // ItemId wins at the next check.
                return true;
            }
            // If this has ItemId explicitly set, it's item-based
            if (hasItemId() || hasResourceTypeId()) {
                return false;
            }
            // Both null - use the default fallback
            return getDefaultFallback().isUsingResourceType();
        }

        /**
         * Gets the actual cost identifier (ItemId or ResourceTypeId) to use at runtime
         */
        public String getCostIdentifier() {
            // Explicit value in this
            if (hasItemId()) {
                return itemId;
            }
            if (hasResourceTypeId()) {
                return resourceTypeId;
            }
            // Fallback to default
            return getDefaultFallback().getCostIdentifier();
        }

        public int getResolvedQuantity() {
            // The supplier runs only when quantity is null. Example: a default entry built without
            // a quantity resolves to the default cost's 2, while createWithItemId(..., 3) resolves
            // to 3.
            return Objects.requireNonNullElseGet(quantity, () -> getDefaultFallback().getResolvedQuantity());
        }

        public double getResolvedScalingFactor() {
            return Objects.requireNonNullElseGet(scalingFactor, () -> getDefaultFallback().getResolvedScalingFactor());
        }

        public boolean getResolvedRepairMaxDurability() {
            return Objects.requireNonNullElseGet(repairMaxDurability, () -> getDefaultFallback().getResolvedRepairMaxDurability());
        }

        /**
         * Gets the resolved max durability loss. Returns 0 if repairMaxDurability is true.
         * Resolves through the fallback system for CustomRepairCost.
         */
        public double getResolvedMaxDurabilityLoss() {
            // RepairMaxDurability is resolved first because true overrides any loss. Example: a
            // custom cost with both fields null, under default values true and 0.0, resolves to
            // 0.0; with loss 0.4 and RepairMaxDurability false it resolves to 0.4.
            boolean rmd = getResolvedRepairMaxDurability();
            double mdl  = Objects.requireNonNullElseGet(maxDurabilityLoss, () -> getDefaultFallback().getResolvedMaxDurabilityLoss());
            return rmd ? 0.0 : mdl;
        }
    }
    // endregion
}
