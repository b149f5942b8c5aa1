// Stand-in for the game server that loads the plugin (see README.md); not the real code.
package com.hypixel.hytale.server.core.entity;

import com.hypixel.hytale.component.Ref;
import com.hypixel.hytale.protocol.BlockPosition;
import com.hypixel.hytale.server.core.universe.world.storage.EntityStore;

/** What an interaction targets: a block or an entity. */
public class InteractionContext {
    private final BlockPosition targetBlock;
    private final Ref<EntityStore> targetEntity;

    public InteractionContext(BlockPosition targetBlock, Ref<EntityStore> targetEntity) {
        this.targetBlock = targetBlock;
        this.targetEntity = targetEntity;
    }

    public BlockPosition getTargetBlock() { return targetBlock; }

    public Ref<EntityStore> getTargetEntity() { return targetEntity; }
}
