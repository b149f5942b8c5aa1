// Stand-in for the game server that loads the plugin (see README.md); not the real code.
package com.hypixel.hytale.server.core.inventory.container;

import com.hypixel.hytale.server.core.inventory.ItemStack;
import com.hypixel.hytale.server.core.inventory.transaction.ItemStackSlotTransaction;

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
        for (ItemContainer container : containers) {
            if (slot < container.getCapacity()) return container.getItemStack(slot);
            slot -= container.getCapacity();
        }
        throw new IndexOutOfBoundsException("slot " + slot);
    }

    @Override
    public ItemStackSlotTransaction replaceItemStackInSlot(short slot, ItemStack expected, ItemStack replacement) {
        for (ItemContainer container : containers) {
            if (slot < container.getCapacity()) return container.replaceItemStackInSlot(slot, expected, replacement);
            slot -= container.getCapacity();
        }
        throw new IndexOutOfBoundsException("slot " + slot);
    }
}
