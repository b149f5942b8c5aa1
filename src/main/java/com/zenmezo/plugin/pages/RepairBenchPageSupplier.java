/*
 * Builds the repair bench page when a player triggers the custom-UI interaction. It hands the page
 * the player's combined inventory, the interacting entity's ref and store, and a world position
 * for the bench. That position comes from the targeted block, shifted toward one edge by the
 * block's rotation and raised one unit. Failing a targeted block, it comes from the targeted
 * entity's transform, and it is null when neither gives one.
 */
package com.zenmezo.plugin.pages;

import com.hypixel.hytale.codec.builder.BuilderCodec;
import com.hypixel.hytale.component.ComponentAccessor;
import com.hypixel.hytale.component.Ref;
import com.hypixel.hytale.component.Store;
import com.hypixel.hytale.protocol.BlockPosition;
import com.hypixel.hytale.server.core.entity.InteractionContext;
import com.hypixel.hytale.server.core.entity.entities.Player;
import com.hypixel.hytale.server.core.entity.entities.player.pages.CustomUIPage;
import com.hypixel.hytale.server.core.inventory.InventoryComponent;
import com.hypixel.hytale.server.core.inventory.container.CombinedItemContainer;
import com.hypixel.hytale.server.core.modules.entity.component.TransformComponent;
import com.hypixel.hytale.server.core.modules.interaction.interaction.config.server.OpenCustomUIInteraction;
import com.hypixel.hytale.server.core.universe.PlayerRef;
import com.hypixel.hytale.server.core.universe.world.World;
import com.hypixel.hytale.server.core.universe.world.chunk.section.BlockSection;
import com.hypixel.hytale.server.core.universe.world.storage.ChunkStore;
import com.hypixel.hytale.server.core.universe.world.storage.EntityStore;

import javax.annotation.Nonnull;

import org.joml.Vector3d;

public class RepairBenchPageSupplier implements OpenCustomUIInteraction.CustomPageSupplier {

    /**
     * Codec with no configurable fields; it only constructs a fresh supplier, so decoding it needs
     * no data.
     */
    public static final BuilderCodec<RepairBenchPageSupplier> CODEC =
        BuilderCodec.builder(RepairBenchPageSupplier.class, RepairBenchPageSupplier::new).build();

    @Override
    public CustomUIPage tryCreate(@Nonnull Ref<EntityStore> ref, ComponentAccessor<EntityStore> componentAccessor, @Nonnull PlayerRef playerRef, @Nonnull InteractionContext context) {
        Player playerComponent = componentAccessor.getComponent(ref, Player.getComponentType());
        // Non-player entities get no page, because null is returned before any inventory or
        // position lookup.
        if (playerComponent == null) return null;

        Store<EntityStore> store = ref.getStore();
        Vector3d workbenchPos = getWorkbenchPosition(context, store);
        CombinedItemContainer inventory = InventoryComponent.getCombined(store, ref, InventoryComponent.EVERYTHING);
        return new RepairBenchPage(playerRef, inventory, 0D, workbenchPos, ref, store);
    }

    /**
     * A targeted block takes priority over a targeted entity. A missing or invalid chunk section,
     * or a missing block section, returns null at once rather than falling back to the entity.
     */
    private Vector3d getWorkbenchPosition(InteractionContext context, Store<EntityStore> store) {
        BlockPosition blockPos = context.getTargetBlock();
        if (blockPos != null) {
            World world = store.getExternalData().getWorld();
            ChunkStore chunkStore = world.getChunkStore();
            Ref<ChunkStore> sectionRef = chunkStore.getChunkSectionReferenceAtBlock(blockPos.x, blockPos.y, blockPos.z);

            if (sectionRef == null || !sectionRef.isValid()) return null;

            BlockSection blockSection = chunkStore.getStore().getComponent(sectionRef, BlockSection.getComponentType());

            if (blockSection == null) return null;

            int rotationIndex = blockSection.getRotationIndex(blockPos.x, blockPos.y, blockPos.z);
            // Each rotation picks an x and z offset inside the block. For a block at (10, 64, 20)
            // with rotation 1 the result is (10.5, 65.0, 21.0). Rotation values outside 0 to 3
            // fall back to the block's centre.
            double[] offsets = switch (rotationIndex) {
                case 0 -> new double[]{0, 0.5};
                case 1 -> new double[]{0.5, 1};
                case 2 -> new double[]{1, 0.5};
                case 3 -> new double[]{0.5, 0};
                default -> new double[]{0.5, 0.5};
            };
            return new Vector3d(blockPos.x + offsets[0], blockPos.y + 1.0, blockPos.z + offsets[1]);
        } else {
            Ref<EntityStore> targetEntityRef = context.getTargetEntity();
            if (targetEntityRef != null) {
                TransformComponent transform = store.getComponent(targetEntityRef, TransformComponent.getComponentType());
                if (transform != null) {
                    // Entity targets use the entity's current position as is, with no block
                    // offsets or vertical lift.
                    return transform.getPosition();
                }
            }
        }
        return null;
    }
}
