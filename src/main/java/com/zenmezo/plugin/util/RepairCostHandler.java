package com.zenmezo.plugin.util;

import com.zenmezo.plugin.config.RepairConfig;
import com.zenmezo.plugin.config.RepairConfig.CustomRepairCost;
import com.zenmezo.plugin.config.RepairConfig.PatternMatcher;
import com.hypixel.hytale.component.Ref;
import com.hypixel.hytale.component.Store;
import com.hypixel.hytale.logger.HytaleLogger;
import com.hypixel.hytale.server.core.Message;
import com.hypixel.hytale.server.core.asset.type.item.config.Item;
import com.hypixel.hytale.server.core.inventory.InventoryComponent;
import com.hypixel.hytale.server.core.inventory.ItemStack;
import com.hypixel.hytale.server.core.inventory.container.CombinedItemContainer;
import com.hypixel.hytale.server.core.inventory.container.SimpleItemContainer;
import com.hypixel.hytale.server.core.universe.PlayerRef;
import com.hypixel.hytale.server.core.universe.world.storage.EntityStore;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import java.util.logging.Level;

import org.joml.Vector3d;

/**
 * Works out repair costs from the configured patterns, then charges or refunds them.
 */
public class RepairCostHandler {

    private static final HytaleLogger logger = HytaleLogger.get("RepairBench");

    /**
     * Finds the first matching custom repair pattern for the given item ID
     *
     * @param itemId the item ID to match
     * @return the matching CustomRepairCost, or null if no pattern matches
     */
    public static CustomRepairCost findMatchingPattern(String itemId) {
        RepairConfig config = RepairConfig.getInstance();
        CustomRepairCost[] patterns = config.getCustomRepairCosts();

        // The first matching pattern wins, so the order of the configured patterns decides which
        // overlapping match applies.
        for (CustomRepairCost pattern : patterns) {
            if (PatternMatcher.matches(itemId, pattern.getMatch())) {
                return pattern;
            }
        }

        return null;
    }

    /**
     * Gets whether the given item ID repairs to max durability
     *
     * @param itemId the item ID to match
     * @return whether item is repairable to max durability
     */
    public static boolean getResolvedRepairMaxDurability(String itemId) {
        CustomRepairCost pattern = findMatchingPattern(itemId);
        if (pattern != null) {
            return pattern.getResolvedRepairMaxDurability();
        }
        return RepairConfig.getInstance().getDefaultRepairCost().getResolvedRepairMaxDurability();
    }

    /**
     * Gets whether the cost for the given item ID is a resource type
     *
     * @param itemId the item ID to match
     * @return whether the cost identifier is a resource type
     */
    public static boolean isUsingResourceType(String itemId) {
        CustomRepairCost pattern = findMatchingPattern(itemId);
        if (pattern != null) {
            return pattern.isUsingResourceType();
        }
        return RepairConfig.getInstance().getDefaultRepairCost().isUsingResourceType();
    }

    /**
     * Gets the cost identifier for the given item ID
     *
     * @param itemId the item ID to match
     * @return the cost identifier for the item with the default repair cost as fallback
     */
    public static String getCostIdentifier(String itemId) {
        CustomRepairCost pattern = findMatchingPattern(itemId);
        if (pattern != null) {
            return pattern.getCostIdentifier();
        }
        return RepairConfig.getInstance().getDefaultRepairCost().getCostIdentifier();
    }

    /**
     * Gets the scaled cost quantity for the given item ID and item stack.
     * Uses the base quantity adjusted for damage based on the pattern's scaling factor.
     *
     * @param itemId the item ID to match
     * @param itemStack the current item stack (may be null)
     * @return the rounded scaled cost quantity
     */
    public static int getScaledCostQuantity(String itemId, ItemStack itemStack) {
        // A null pattern falls back to the default repair cost.
        return resolveScaledCostQuantity(findMatchingPattern(itemId), itemStack);
    }

    /**
     * Shared cost calculation: pattern → base quantity → scaling.
     * Accepts a pre-resolved pattern to avoid duplicate lookups.
     */
    private static int resolveScaledCostQuantity(CustomRepairCost pattern, ItemStack itemStack) {
        int baseQuantity = pattern != null ? pattern.getResolvedQuantity()
                : RepairConfig.getInstance().getDefaultRepairCost().getResolvedQuantity();
        double scalingFactor = pattern != null ? pattern.getResolvedScalingFactor()
                : RepairConfig.getInstance().getDefaultRepairCost().getResolvedScalingFactor();

        // A scaling factor of zero, or no stack, means the flat base cost.
        if (scalingFactor == 0 || itemStack == null) {
            return baseQuantity;
        }

        double currentDurability = itemStack.getDurability();
        double itemMaxDurability = itemStack.getMaxDurability();
        double currentMaxDurability = itemStack.getItem().getMaxDurability();
        // Uses the larger of the stack's own maximum and the item asset's maximum, so a reduced
        // stack maximum still counts as damage.
        double effectiveMaxDurability = Math.max(itemMaxDurability, currentMaxDurability);
        double totalDamagePercent = 1 - (currentDurability / effectiveMaxDurability);
        // Example: base 4, scaling 0.5 and durability 50 of 100 give 4 × (1 + 0.5 × 0.5) = 5.
        double scaledCost = baseQuantity * (1 + (scalingFactor * totalDamagePercent));

        // A negative scaling factor can make the raw cost negative. For example, base 4, scaling
        // -2 and full damage give -4, which is clamped to 0.
        return Math.max(0, (int) Math.round(scaledCost));
    }

    /**
     * Gets the maximum durability loss percentage for the given item ID.
     *
     * @param itemId the item ID to match
     * @return the maximum durability loss percentage as a decimal (0.0 to 1.0)
     */
    public static double getResolvedMaxDurabilityLoss(String itemId) {
        CustomRepairCost pattern = findMatchingPattern(itemId);
        if (pattern != null) {
            return pattern.getResolvedMaxDurabilityLoss();
        }
        return RepairConfig.getInstance().getDefaultRepairCost().getResolvedMaxDurabilityLoss();
    }

    /**
     * Calculates the maximum durability loss amount from the current durability values.
     * The loss is a share of the durability missing from the current max durability.
     * Ensures minimum loss of at least 1.0 durability.
     *
     * @param currentMaxDurability the item's current max durability
     * @param itemDurability the item's current durability
     * @param maxDurabilityLoss the maximum durability loss percentage as a decimal (0.0 to 1.0)
     * @return the calculated loss amount (at least 1.0)
     */
    public static double calculateEffectiveLossAmount(double currentMaxDurability, double itemDurability, double maxDurabilityLoss) {
        // Example: max 100, durability 40 and loss 0.25 give (100 - 40) × 0.25 = 15. At full
        // durability the raw loss is 0, so the floor of 1.0 applies.
        double amountLost = (currentMaxDurability - itemDurability);
        double lossAmount = amountLost * maxDurabilityLoss;
        return Math.max(lossAmount, 1.0);
    }

    /**
     * Tries to extract the required items from the player's inventory and nearby containers for item repairs
     *
     * @param playerRef the player reference
     * @param workbenchPos the position of the repair bench
     * @param store the entity store
     * @param itemId the item ID being repaired
     * @param itemStack the current item stack (used for cost scaling)
     * @param ref the entity reference for inventory access
     * @return true if the charge was successful, false otherwise
     */
    @SuppressWarnings("unchecked")
    public static boolean tryCharge(PlayerRef playerRef, Vector3d workbenchPos, Store<EntityStore> store, String itemId, ItemStack itemStack, Ref<EntityStore> ref) {
        CombinedItemContainer playerInventory = InventoryComponent.getCombined(store, ref, InventoryComponent.EVERYTHING);

        CustomRepairCost pattern = findMatchingPattern(itemId);
        String costIdentifier = pattern != null ? pattern.getCostIdentifier()
                : RepairConfig.getInstance().getDefaultRepairCost().getCostIdentifier();
        // Uses the same pattern as the identifier and type, so all three come from one resolution.
        int costQuantity = resolveScaledCostQuantity(pattern, itemStack);
        boolean useResourceType = pattern != null ? pattern.isUsingResourceType()
                : RepairConfig.getInstance().getDefaultRepairCost().isUsingResourceType();

        // Count items in player inventory
        int availableCount = ItemUtil.countItemsInContainer(playerInventory, costIdentifier, useResourceType);

        // Count items in nearby containers if needed
        ObjectArrayList<SimpleItemContainer> nearbyContainers = new ObjectArrayList<>();
        // Nearby containers are searched only when the player's own inventory is short.
        if (availableCount < costQuantity) {
            nearbyContainers = NearbyContainerFinder.findNearbyContainers(workbenchPos, store);
            for (SimpleItemContainer container : nearbyContainers) {
                int containerItemCount = ItemUtil.countItemsInContainer(container, costIdentifier, useResourceType);
                if (availableCount > Integer.MAX_VALUE - containerItemCount) {
                    availableCount = Integer.MAX_VALUE;
                    break;
                }
                availableCount += containerItemCount;
                // Stops counting once enough is found. The list still holds every container, and
                // removal below goes through them in the same order.
                if (availableCount >= costQuantity) {
                    break;
                }
            }
        }

        // Insufficient items, show message and return false
        if (availableCount < costQuantity) {
            sendInsufficientMessage(playerRef, costIdentifier, costQuantity, useResourceType);
            return false;
        }

        // Remove items from player inventory and nearby containers
        int remaining = costQuantity;
        // The player's inventory is always drawn from first; containers cover only the rest.
        remaining = ItemUtil.removeItemsFromContainer(playerInventory, costIdentifier, remaining, useResourceType);

        if (remaining > 0) {
            for (SimpleItemContainer container : nearbyContainers) {
                remaining = ItemUtil.removeItemsFromContainer(container, costIdentifier, remaining, useResourceType);
                if (remaining <= 0) {
                    break;
                }
            }
        }

        return remaining == 0;
    }

    /**
     * Refunds the previously charged repair items back to the player's inventory.
     * No-op for resource-type costs.
     */
    @SuppressWarnings("unchecked")
    public static void refundCharge(Store<EntityStore> store, String itemId, ItemStack itemStack, Ref<EntityStore> ref) {
        CustomRepairCost pattern = findMatchingPattern(itemId);
        boolean useResourceType = pattern != null ? pattern.isUsingResourceType()
                : RepairConfig.getInstance().getDefaultRepairCost().isUsingResourceType();
        // A resource-type identifier is not turned into an item here. Only item-id costs build the
        // refund stack below.
        if (useResourceType) return;

        String costIdentifier = pattern != null ? pattern.getCostIdentifier()
                : RepairConfig.getInstance().getDefaultRepairCost().getCostIdentifier();
        // Recomputed from the current stack, so it matches the charge only if the stack's
        // durability has not changed since then.
        int costQuantity = resolveScaledCostQuantity(pattern, itemStack);

        CombinedItemContainer playerInventory = InventoryComponent.getCombined(store, ref, InventoryComponent.EVERYTHING);
        ItemStack refund = new ItemStack(costIdentifier, costQuantity);
        // Refunds go only to the player's inventory, even when part of the charge came from nearby
        // containers. Units that do not fit are logged and dropped.
        int unaddedQuantity = ItemUtil.addItemsToContainer(playerInventory, refund, costQuantity);
        if (unaddedQuantity > 0) {
            logger.at(Level.WARNING).log("Refund incomplete: %d units of '%s' could not be added to inventory.", unaddedQuantity, costIdentifier);
        }
    }

    /**
     * Sends an insufficient items message to the player
     *
     * @param playerRef the player reference
     * @param costIdentifier the cost item or resource type ID
     * @param costQuantity the required quantity
     * @param useResourceType whether a resource type was used
     */
    private static void sendInsufficientMessage(PlayerRef playerRef, String costIdentifier, int costQuantity, boolean useResourceType) {
        // Get the proper item name message
        Message itemNameMessage = resolveCostName(costIdentifier, useResourceType);

        // Create the formatted message using the translation key with parameters
        Message insufficientItemsMessage = Message.translation("server.general.repair.insufficientFunds")
                .param("cost", String.valueOf(costQuantity))
                .param("itemName", itemNameMessage)
                .color(RepairConfig.getInstance().getResolvedMessageColor());

        playerRef.sendMessage(insufficientItemsMessage);
    }

    /**
     * Gets the display name for the resource cost using proper translation.
     *
     * @param costIdentifier the cost item or resource type ID
     * @param useResourceType whether a resource type was used
     * @return a Message with the item's display name from its translation key, or a generic resource name
     */
    private static Message resolveCostName(String costIdentifier, boolean useResourceType) {
        if (!useResourceType) {
            // For item-id costs, the asset's own translation is used when the item is known.
            Item item = Item.getAssetMap().getAsset(costIdentifier);
            if (item != null && item != Item.UNKNOWN) {
                return item.getTranslationMessage();
            }
        }
        // Resource types and unknown items fall back to the translation key pattern
        // "items.<id>.name".
        return Message.translation("items." + costIdentifier + ".name");
    }
}
