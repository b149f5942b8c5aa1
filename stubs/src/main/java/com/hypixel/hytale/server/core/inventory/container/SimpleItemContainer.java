// Stand-in for the game server that loads the plugin (see README.md); not the real code.
package com.hypixel.hytale.server.core.inventory.container;

import com.hypixel.hytale.server.core.inventory.ItemStack;
import com.hypixel.hytale.server.core.inventory.transaction.ItemStackSlotTransaction;

public class SimpleItemContainer extends ItemContainer {
    private final ItemStack[] slots;

    public SimpleItemContainer(int capacity) {
        this.slots = new ItemStack[capacity];
    }

    @Override
    public short getCapacity() { return (short) slots.length; }

    @Override
    public ItemStack getItemStack(short slot) { return slots[slot]; }

    @Override
    public ItemStackSlotTransaction replaceItemStackInSlot(short slot, ItemStack expected, ItemStack replacement) {
        ItemStack current = slots[slot];
        boolean holdsExpected = ItemStack.isEmpty(current) ? ItemStack.isEmpty(expected) : current == expected;
        if (holdsExpected) slots[slot] = replacement;
        return new ItemStackSlotTransaction(holdsExpected);
    }

    /** The host's own placing of a stack, whatever the slot held. */
    public void setItemStackForSlot(int slot, ItemStack itemStack) {
        slots[slot] = itemStack;
    }
}
