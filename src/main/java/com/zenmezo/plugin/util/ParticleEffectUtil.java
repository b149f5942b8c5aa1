package com.zenmezo.plugin.util;

import com.hypixel.hytale.component.Store;
import com.hypixel.hytale.server.core.universe.world.ParticleUtil;
import com.hypixel.hytale.server.core.universe.world.storage.EntityStore;

import org.joml.Vector3d;

/**
 * Utility class for spawning hardcoded particle effects for tool repairs
 * Provides a reusable method for spawning sparkle particles at a position
 */
public class ParticleEffectUtil {

    // Hardcoded particle ID for "Block_Break_Metal" effect
    private static final String SPARKLE_PARTICLE_ID = "Block_Break_Metal";

    /**
     * Spawns repair particles (sparkles) at the specified position
     *
     * @param workbenchPos the world position [x, y, z] to spawn particles at
     * @param store the entity store for particle spawning
     */
    public static void spawnRepairParticles(Vector3d workbenchPos, Store<EntityStore> store) {
        // Repairs without a resolved bench position spawn no particles.
        if (workbenchPos == null || store == null) {
            return;
        }

        // Spawn the hardcoded sparkle particles
        spawnParticlesAtLocation(store, workbenchPos);
    }

    /**
     * Helper method to spawn particles at a specific location using the ParticleUtil
     *
     * @param store the entity store
     * @param position the world position to spawn particles at
     */
    private static void spawnParticlesAtLocation(Store<EntityStore> store, Vector3d position) {
        ParticleUtil.spawnParticleEffect(SPARKLE_PARTICLE_ID, position, store);
    }
}
