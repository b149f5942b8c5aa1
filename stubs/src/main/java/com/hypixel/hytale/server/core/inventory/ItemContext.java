// Stand-in for the game server that loads the plugin (see README.md); not the real code.
package com.hypixel.hytale.server.core.inventory;

import com.hypixel.hytale.server.core.inventory.container.ItemContainer;

/** A stack as it was read from a slot of a container. */
public class ItemContext {
    private final ItemContainer container;
    private final short slot;
    private final ItemStack itemStack;

    public ItemContext(ItemContainer container, short slot, ItemStack itemStack) {
        this.container = container;
        this.slot = slot;
        this.itemStack = itemStack;
    }

    public ItemContainer getContainer() { return container; }

    public short getSlot() { return slot; }

    public ItemStack getItemStack() { return itemStack; }
}
