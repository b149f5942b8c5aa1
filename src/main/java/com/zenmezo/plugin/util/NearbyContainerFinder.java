/*
 * Collects the item containers of container blocks in a box around the bench and sums matching
 * cost items across them through ItemUtil. The box reaches 14 blocks each way on x and z and 6 on
 * y from the floored bench position. Collection stops once 100 containers are held.
 */
package com.zenmezo.plugin.util;

import com.hypixel.hytale.component.Store;
import com.hypixel.hytale.server.core.inventory.container.SimpleItemContainer;
import com.hypixel.hytale.server.core.modules.block.BlockModule;
import com.hypixel.hytale.server.core.modules.block.components.ItemContainerBlock;
import com.hypixel.hytale.server.core.universe.world.World;
import com.hypixel.hytale.server.core.universe.world.storage.EntityStore;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import org.joml.Vector3d;
import org.joml.Vector3i;

public class NearbyContainerFinder {

    private static final int HORIZONTAL_RADIUS = 14;
    private static final int VERTICAL_RADIUS = 6;
    private static final int MAX_CONTAINERS = 100;

    public static int countItemsInNearbyContainers(Vector3d workbenchPos, Store<EntityStore> store, String costIdentifier, boolean useResourceType) {
        ObjectArrayList<SimpleItemContainer> nearbyContainers = findNearbyContainers(workbenchPos, store);

        int containerCount = 0;

        for (SimpleItemContainer container : nearbyContainers) {
            int containerItemCount = ItemUtil.countItemsInContainer(container, costIdentifier, useResourceType);
            // Same overflow clamp as the per-container count, so the total saturates at
            // Integer.MAX_VALUE instead of going negative.
            if (containerCount > Integer.MAX_VALUE - containerItemCount)
                return Integer.MAX_VALUE;
            containerCount += containerItemCount;
        }

        return containerCount;
    }

    /**
     * Finds nearby item containers.
     * Examines a fixed region relative to the workbench position up to a maximum number.
     */
    public static ObjectArrayList<SimpleItemContainer> findNearbyContainers(Vector3d workbenchPos, Store<EntityStore> store) {
        ObjectArrayList<SimpleItemContainer> containers = new ObjectArrayList<>();

        // A null position, which the page supplier's getWorkbenchPosition can produce, yields an
        // empty list without looking up any blocks.
        if (workbenchPos == null) {
            return containers;
        }

        // Math.floor maps a coordinate such as -0.5 to block -1, where a plain int cast would give
        // 0 and shift the box by one block.
        Vector3i workbenchBlock = new Vector3i(
            (int) Math.floor(workbenchPos.x),
            (int) Math.floor(workbenchPos.y),
            (int) Math.floor(workbenchPos.z)
        );

        World world = store.getExternalData().getWorld();

        // Scans x outermost, then y, then z. When the cap is hit, the containers kept are the
        // first ones in that order, not the ones nearest the bench.
        for (int dx = -HORIZONTAL_RADIUS; dx <= HORIZONTAL_RADIUS; dx++) {
            for (int dy = -VERTICAL_RADIUS; dy <= VERTICAL_RADIUS; dy++) {
                for (int dz = -HORIZONTAL_RADIUS; dz <= HORIZONTAL_RADIUS; dz++) {
                    if (containers.size() >= MAX_CONTAINERS) {
                        return containers;
                    }

                    int x = workbenchBlock.x + dx;
                    int y = workbenchBlock.y + dy;
                    int z = workbenchBlock.z + dz;

                    ItemContainerBlock containerBlock = BlockModule.getComponent(
                        ItemContainerBlock.getComponentType(), world, x, y, z);

                    if (containerBlock != null) {
                        containers.add(containerBlock.getItemContainer());
                    }
                }
            }
        }

        return containers;
    }
}
