// Stand-in for the game server that loads the plugin (see README.md); not the real code.
package com.hypixel.hytale.server.core.universe.world;

import com.hypixel.hytale.component.ComponentType;
import com.hypixel.hytale.component.Ref;
import com.hypixel.hytale.component.Store;
import com.hypixel.hytale.server.core.entity.entities.Player;
import com.hypixel.hytale.server.core.inventory.InventoryComponent;
import com.hypixel.hytale.server.core.modules.entity.component.TransformComponent;
import com.hypixel.hytale.server.core.universe.world.storage.ChunkStore;
import com.hypixel.hytale.server.core.universe.world.storage.EntityStore;

import org.joml.Vector3d;
import org.joml.Vector3i;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/** Entities, placed blocks with their components, and the sounds and particles played in it. */
public class World {
    private final Store<EntityStore> entityStore = new Store<>(new EntityStore(this));
    private final ChunkStore chunkStore = new ChunkStore();
    private final Map<Vector3i, Map<ComponentType<ChunkStore, ?>, Object>> blockComponents = new HashMap<>();
    private final List<String> effects = new CopyOnWriteArrayList<>();

    public Store<EntityStore> getEntityStore() { return entityStore; }

    public ChunkStore getChunkStore() { return chunkStore; }

    /** Places a block with a rotation index of 0 to 3 and, where given, one component of it. */
    public <T> void placeBlock(int x, int y, int z, int rotationIndex, ComponentType<ChunkStore, T> type, T component) {
        chunkStore.setRotationIndex(x, y, z, rotationIndex);
        if (type != null) blockComponents.computeIfAbsent(new Vector3i(x, y, z), key -> new HashMap<>()).put(type, component);
    }

    @SuppressWarnings("unchecked")
    public <T> T getBlockComponent(ComponentType<ChunkStore, T> type, int x, int y, int z) {
        Map<ComponentType<ChunkStore, ?>, Object> components = blockComponents.get(new Vector3i(x, y, z));
        return components == null ? null : (T) components.get(type);
    }

    /** A player entity at position, with its inventory sections. */
    public Ref<EntityStore> spawnPlayer(Vector3d position) {
        Ref<EntityStore> ref = entityStore.addEntity();
        entityStore.putComponent(ref, Player.getComponentType(), new Player());
        entityStore.putComponent(ref, TransformComponent.getComponentType(), new TransformComponent(position));
        entityStore.putComponent(ref, InventoryComponent.Armor.getComponentType(), new InventoryComponent.Armor());
        entityStore.putComponent(ref, InventoryComponent.Hotbar.getComponentType(), new InventoryComponent.Hotbar());
        entityStore.putComponent(ref, InventoryComponent.Utility.getComponentType(), new InventoryComponent.Utility());
        entityStore.putComponent(ref, InventoryComponent.Storage.getComponentType(), new InventoryComponent.Storage());
        return ref;
    }

    /** Keeps and prints a sound played or particle spawned. */
    public void record(String effect) {
        effects.add(effect);
        System.out.println("[world] " + effect);
    }

    public List<String> getEffects() { return effects; }
}
