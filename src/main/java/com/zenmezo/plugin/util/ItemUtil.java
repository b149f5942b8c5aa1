/*
 * Matches item stacks against a repair cost identifier, either by exact item id or by any of the
 * item's resource type ids. It uses that test to count, add and remove quantities slot by slot
 * across an item container. Callers pick the matching mode with a boolean, which
 * itemMatchesCostIdentifier routes to one of the two matchers. Empty stacks and a null identifier
 * never match.
 */
package com.zenmezo.plugin.util;

import com.hypixel.hytale.protocol.ItemResourceType;
import com.hypixel.hytale.server.core.asset.type.item.config.Item;
import com.hypixel.hytale.server.core.inventory.ItemStack;
import com.hypixel.hytale.server.core.inventory.container.ItemContainer;

public class ItemUtil {

    public static boolean itemMatchesItemId(ItemStack itemStack, String cost) {
        if (ItemStack.isEmpty(itemStack) || cost == null) {
            return false;
        }

        return itemStack.getItemId().equals(cost);
    }

    public static boolean itemMatchesResourceTypeId(ItemStack itemStack, String cost) {
        if (ItemStack.isEmpty(itemStack) || cost == null) {
            return false;
        }

        Item item = itemStack.getItem();
        // An item may list several resource types; the first whose id equals the cost makes the
        // match, and items with none fail it.
        ItemResourceType[] resourceTypes = item.getResourceTypes();
        if (resourceTypes != null) {
            for (ItemResourceType resourceType : resourceTypes) {
                if (resourceType.id != null && resourceType.id.equals(cost)) {
                    return true;
                }
            }
        }
        return false;
    }

    public static boolean itemMatchesCostIdentifier(ItemStack itemStack, String costIdentifier, boolean useResourceType) {
        if (useResourceType) {
            return itemMatchesResourceTypeId(itemStack, costIdentifier);
        } else {
            return itemMatchesItemId(itemStack, costIdentifier);
        }
    }

    public static int countItemsInContainer(ItemContainer itemContainer, String costIdentifier, boolean useResourceType) {
        int containerCount = 0;

        final short capacity = itemContainer.getCapacity();
        for (short i = 0; i < capacity; i++) {
            ItemStack itemStack = itemContainer.getItemStack(i);
            if (itemStack != null && itemMatchesCostIdentifier(itemStack, costIdentifier, useResourceType)) {
                // Clamps to Integer.MAX_VALUE rather than wrapping to a negative total when
                // quantities add up past the int range.
                if (containerCount > Integer.MAX_VALUE - itemStack.getQuantity())
                    return Integer.MAX_VALUE;
                containerCount += itemStack.getQuantity();
            }
        }

        return containerCount;
    }

    /**
     * Returns how many units could not be placed. Existing stackable stacks below the item's max
     * stack are topped up first, and then empty slots take up to one full stack each. With max
     * stack 64, adding 10 where one slot holds 60 merges 4 there, puts the other 6 in the first
     * empty slot and returns 0.
     */
    public static int addItemsToContainer(ItemContainer itemContainer, ItemStack template, int quantity) {
        int remaining = quantity;

        final short capacity = itemContainer.getCapacity();
        final int maxStack = template.getItem().getMaxStack();

        // Phase 1 – merge into existing stacks
        for (short i = 0; i < capacity && remaining > 0; i++) {
            ItemStack slotStack = itemContainer.getItemStack(i);
            if (ItemStack.isEmpty(slotStack) || !slotStack.isStackableWith(template) || slotStack.getQuantity() >= maxStack) {
                continue;
            }
            int space = Math.min(remaining, maxStack - slotStack.getQuantity());
            ItemStack merged = slotStack.withQuantity(slotStack.getQuantity() + space);
            // The merged stack is written back only when withQuantity gives a result; otherwise
            // those units stay counted in remaining.
            if (merged != null) {
                itemContainer.replaceItemStackInSlot(i, slotStack, merged);
                remaining -= space;
            }
        }

        // Phase 2 – fill empty slots
        for (short i = 0; i < capacity && remaining > 0; i++) {
            ItemStack slotStack = itemContainer.getItemStack(i);
            if (!ItemStack.isEmpty(slotStack)) {
                continue;
            }
            // Fills each empty slot that accepts it with up to a full stack of what still remains.
            ItemStack refund = template.withQuantity(Math.min(remaining, maxStack));
            if (refund != null) {
                itemContainer.replaceItemStackInSlot(i, ItemStack.EMPTY, refund);
                remaining -= refund.getQuantity();
            }
        }

        return remaining;
    }

    /**
     * Drains matching slots in slot order and returns the units still owed. Removing 5 from slots
     * holding 3 and 4 empties the first, leaves 2 in the second and returns 0.
     */
    public static int removeItemsFromContainer(ItemContainer itemContainer, String costIdentifier, int toRemove, boolean useResourceType) {
        int remaining = toRemove;

        final short capacity = itemContainer.getCapacity();
        for (short i = 0; i < capacity && remaining > 0; i++) {
            ItemStack itemStack = itemContainer.getItemStack(i);
            if (itemStack != null && itemMatchesCostIdentifier(itemStack, costIdentifier, useResourceType)) {
                int toRemoveFromSlot = Math.min(remaining, itemStack.getQuantity());
                // A slot whose whole stack is used up is set to the empty stack rather than
                // reduced to quantity zero.
                if (toRemoveFromSlot >= itemStack.getQuantity()) {
                    itemContainer.replaceItemStackInSlot(i, itemStack, ItemStack.EMPTY);
                } else {
                    ItemStack updatedStack = itemStack.withQuantity(itemStack.getQuantity() - toRemoveFromSlot);
                    itemContainer.replaceItemStackInSlot(i, itemStack, updatedStack);
                }
                remaining -= toRemoveFromSlot;
            }
        }

        return remaining;
    }
}
