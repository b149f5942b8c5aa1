// Stand-in for the game server that loads the plugin (see README.md); not the real code.
package com.hypixel.hytale.server.core.inventory.container;

import com.hypixel.hytale.server.core.inventory.ItemStack;
import com.hypixel.hytale.server.core.inventory.transaction.ItemStackSlotTransaction;

import java.util.function.BiFunction;

/** Containers joined in order; slots and writes go through to them. */
public class CombinedItemContainer extends ItemContainer {
    private final ItemContainer[] containers;

    public CombinedItemContainer(ItemContainer... containers) {
        this.containers = containers;
    }

    @Override
    public short getCapacity() {
        int capacity = 0;
        for (ItemContainer container : containers) capacity += container.getCapacity();
        return (short) capacity;
    }

    @Override
    public ItemStack getItemStack(short slot) {
        return inSlot(slot, ItemContainer::getItemStack);
    }

    @Override
    public ItemStackSlotTransaction replaceItemStackInSlot(short slot, ItemStack expected, ItemStack replacement) {
        return inSlot(slot, (container, local) -> container.replaceItemStackInSlot(local, expected, replacement));
    }

    /** Applies action to the joined container that holds slot, with the slot's index in it. */
    private <R> R inSlot(short slot, BiFunction<ItemContainer, Short, R> action) {
        for (ItemContainer container : containers) {
            if (slot < container.getCapacity()) return action.apply(container, slot);
            slot -= container.getCapacity();
        }
        throw new IndexOutOfBoundsException("slot " + slot);
    }
}
