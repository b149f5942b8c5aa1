// Stand-in for the game server that loads the plugin (see README.md); not the real code.
package com.hypixel.hytale.server.core.modules.block;

import com.hypixel.hytale.component.ComponentType;
import com.hypixel.hytale.server.core.universe.world.World;
import com.hypixel.hytale.server.core.universe.world.storage.ChunkStore;

public final class BlockModule {
    private BlockModule() {
    }

    /** The component of that type of the block at x, y, z; null where none. */
    public static <T> T getComponent(ComponentType<ChunkStore, T> type, World world, int x, int y, int z) {
        return world.getBlockComponent(type, x, y, z);
    }
}
