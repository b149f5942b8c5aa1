// Stand-in for the game server that loads the plugin (see README.md); not the real code.
package com.hypixel.hytale.server.core.inventory;

import com.hypixel.hytale.component.ComponentAccessor;
import com.hypixel.hytale.component.ComponentType;
import com.hypixel.hytale.component.Ref;
import com.hypixel.hytale.server.core.inventory.container.CombinedItemContainer;
import com.hypixel.hytale.server.core.inventory.container.ItemContainer;
import com.hypixel.hytale.server.core.inventory.container.SimpleItemContainer;
import com.hypixel.hytale.server.core.universe.world.storage.EntityStore;

import java.util.ArrayList;
import java.util.List;

/** One section of a player's inventory, each a component on the player entity. */
public abstract class InventoryComponent {
    private static final ComponentType<EntityStore, Armor> ARMOR = new ComponentType<>();
    private static final ComponentType<EntityStore, Hotbar> HOTBAR = new ComponentType<>();
    private static final ComponentType<EntityStore, Utility> UTILITY = new ComponentType<>();
    private static final ComponentType<EntityStore, Storage> STORAGE = new ComponentType<>();
    @SuppressWarnings("unchecked")
    public static final ComponentType<EntityStore, ? extends InventoryComponent>[] EVERYTHING = new ComponentType[]{ARMOR, HOTBAR, UTILITY, STORAGE};

    private final SimpleItemContainer inventory;

    protected InventoryComponent(int capacity) {
        this.inventory = new SimpleItemContainer(capacity);
    }

    public SimpleItemContainer getInventory() { return inventory; }

    /** The entity's sections of the given types, in that order, as one container. */
    public static CombinedItemContainer getCombined(ComponentAccessor<EntityStore> store, Ref<EntityStore> ref, ComponentType<EntityStore, ? extends InventoryComponent>[] types) {
        List<ItemContainer> containers = new ArrayList<>();
        for (ComponentType<EntityStore, ? extends InventoryComponent> type : types) {
            InventoryComponent section = store.getComponent(ref, type);
            if (section != null) containers.add(section.inventory);
        }
        return new CombinedItemContainer(containers.toArray(ItemContainer[]::new));
    }

    public static class Armor extends InventoryComponent {
        public Armor() { super(4); }

        public static ComponentType<EntityStore, Armor> getComponentType() { return ARMOR; }
    }

    public static class Hotbar extends InventoryComponent {
        public Hotbar() { super(9); }

        public static ComponentType<EntityStore, Hotbar> getComponentType() { return HOTBAR; }
    }

    public static class Utility extends InventoryComponent {
        public Utility() { super(4); }

        public static ComponentType<EntityStore, Utility> getComponentType() { return UTILITY; }
    }

    public static class Storage extends InventoryComponent {
        public Storage() { super(36); }

        public static ComponentType<EntityStore, Storage> getComponentType() { return STORAGE; }
    }
}
