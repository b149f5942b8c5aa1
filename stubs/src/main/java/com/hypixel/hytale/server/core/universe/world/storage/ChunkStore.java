// Stand-in for the game server that loads the plugin (see README.md); not the real code.
package com.hypixel.hytale.server.core.universe.world.storage;

import com.hypixel.hytale.component.Ref;
import com.hypixel.hytale.component.Store;
import com.hypixel.hytale.server.core.universe.world.chunk.section.BlockSection;

import org.joml.Vector3i;

import java.util.HashMap;
import java.util.Map;

/** A world's chunk sections of 32 blocks a side, each an entity with a BlockSection. */
public class ChunkStore {
    private final Store<ChunkStore> store = new Store<>(this);
    private final Map<Vector3i, Ref<ChunkStore>> sections = new HashMap<>();

    public Store<ChunkStore> getStore() { return store; }

    /** Null where no block has been placed in that section. */
    public Ref<ChunkStore> getChunkSectionReferenceAtBlock(int x, int y, int z) {
        return sections.get(new Vector3i(x >> 5, y >> 5, z >> 5));
    }

    public void setRotationIndex(int x, int y, int z, int rotationIndex) {
        Ref<ChunkStore> section = sections.computeIfAbsent(new Vector3i(x >> 5, y >> 5, z >> 5), key -> {
            Ref<ChunkStore> ref = store.addEntity();
            store.putComponent(ref, BlockSection.getComponentType(), new BlockSection());
            return ref;
        });
        store.getComponent(section, BlockSection.getComponentType()).setRotationIndex(x, y, z, rotationIndex);
    }
}
