// Stand-in for the game server that loads the plugin (see README.md); not the real code.
package com.hypixel.hytale.server.core.universe.world;

import com.hypixel.hytale.component.Store;
import com.hypixel.hytale.server.core.universe.world.storage.EntityStore;

import org.joml.Vector3d;

/** Records each particle effect in the world instead of sending it to clients. */
public final class ParticleUtil {
    private ParticleUtil() {
    }

    public static void spawnParticleEffect(String particleSystemId, Vector3d position, Store<EntityStore> store) {
        store.getExternalData().getWorld().record(String.format("particle %s at (%.1f, %.1f, %.1f)", particleSystemId, position.x, position.y, position.z));
    }
}
