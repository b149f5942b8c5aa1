// Stand-in for the game server that loads the plugin (see README.md); not the real code.
package com.hypixel.hytale.server.core.inventory.container;

import com.hypixel.hytale.server.core.inventory.ItemStack;
import com.hypixel.hytale.server.core.inventory.transaction.ItemStackSlotTransaction;

public abstract class ItemContainer {
    public abstract short getCapacity();

    /** Null or empty where the slot holds nothing. */
    public abstract ItemStack getItemStack(short slot);

    /** Fails, changing nothing, when the slot no longer holds expected. */
    public abstract ItemStackSlotTransaction replaceItemStackInSlot(short slot, ItemStack expected, ItemStack replacement);

    @Override
    public String toString() {
        StringBuilder text = new StringBuilder("[");
        for (short slot = 0; slot < getCapacity(); slot++) {
            if (!ItemStack.isEmpty(getItemStack(slot))) text.append(text.length() > 1 ? ", " : "").append(getItemStack(slot));
        }
        return text.append("]").toString();
    }
}
