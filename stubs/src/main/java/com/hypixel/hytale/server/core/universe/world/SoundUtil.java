// Stand-in for the game server that loads the plugin (see README.md); not the real code.
package com.hypixel.hytale.server.core.universe.world;

import com.hypixel.hytale.component.Ref;
import com.hypixel.hytale.component.Store;
import com.hypixel.hytale.protocol.SoundCategory;
import com.hypixel.hytale.server.core.asset.type.soundevent.config.SoundEvent;
import com.hypixel.hytale.server.core.universe.world.storage.EntityStore;

/** Records each sound in the world instead of sending it to clients. */
public final class SoundUtil {
    private SoundUtil() {
    }

    public static void playSoundEvent2d(Ref<EntityStore> ref, int soundEventIndex, SoundCategory category, Store<EntityStore> store) {
        store.getExternalData().getWorld().record("sound " + SoundEvent.getAssetMap().getKey(soundEventIndex) + " " + category + " to the player");
    }

    public static void playSoundEvent3d(int soundEventIndex, SoundCategory category, double x, double y, double z, float volume, float pitch, Store<EntityStore> store) {
        store.getExternalData().getWorld().record(String.format("sound %s %s at (%.1f, %.1f, %.1f)",
            SoundEvent.getAssetMap().getKey(soundEventIndex), category, x, y, z));
    }
}
