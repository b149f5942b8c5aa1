// Stand-in for the game server that loads the plugin (see README.md); not the real code.
package com.hypixel.hytale.server.core.universe.world.chunk.section;

import com.hypixel.hytale.component.ComponentType;
import com.hypixel.hytale.server.core.universe.world.storage.ChunkStore;

import org.joml.Vector3i;

import java.util.HashMap;
import java.util.Map;

/** The rotation of each block placed in one chunk section. */
public class BlockSection {
    private static final ComponentType<ChunkStore, BlockSection> TYPE = new ComponentType<>();
    private final Map<Vector3i, Integer> rotations = new HashMap<>();

    public static ComponentType<ChunkStore, BlockSection> getComponentType() { return TYPE; }

    public int getRotationIndex(int x, int y, int z) { return rotations.getOrDefault(new Vector3i(x, y, z), 0); }

    public void setRotationIndex(int x, int y, int z, int rotationIndex) {
        rotations.put(new Vector3i(x, y, z), rotationIndex);
    }
}
