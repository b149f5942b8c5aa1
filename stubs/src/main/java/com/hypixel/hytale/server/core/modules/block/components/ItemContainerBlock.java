// Stand-in for the game server that loads the plugin (see README.md); not the real code.
package com.hypixel.hytale.server.core.modules.block.components;

import com.hypixel.hytale.component.ComponentType;
import com.hypixel.hytale.server.core.inventory.container.SimpleItemContainer;
import com.hypixel.hytale.server.core.universe.world.storage.ChunkStore;

/** A block that holds items, such as a chest. */
public class ItemContainerBlock {
    private static final ComponentType<ChunkStore, ItemContainerBlock> TYPE = new ComponentType<>();
    private final SimpleItemContainer itemContainer;

    public ItemContainerBlock(int capacity) {
        this.itemContainer = new SimpleItemContainer(capacity);
    }

    public static ComponentType<ChunkStore, ItemContainerBlock> getComponentType() { return TYPE; }

    public SimpleItemContainer getItemContainer() { return itemContainer; }
}
