// Stand-in for the game server that loads the plugin (see README.md); not the real code.
package com.hypixel.hytale.server.core.entity.entities.player.pages;

import com.hypixel.hytale.component.Ref;
import com.hypixel.hytale.component.Store;
import com.hypixel.hytale.protocol.packets.interface_.CustomPageLifetime;
import com.hypixel.hytale.server.core.ui.builder.UICommandBuilder;
import com.hypixel.hytale.server.core.ui.builder.UIEventBuilder;
import com.hypixel.hytale.server.core.universe.PlayerRef;
import com.hypixel.hytale.server.core.universe.world.storage.EntityStore;

public abstract class CustomUIPage {
    protected final PlayerRef playerRef;
    protected CustomPageLifetime lifetime;

    protected CustomUIPage(PlayerRef playerRef) {
        this.playerRef = playerRef;
    }

    public abstract void build(Ref<EntityStore> ref, UICommandBuilder commandBuilder, UIEventBuilder eventBuilder, Store<EntityStore> store);

    public void onDismiss(Ref<EntityStore> ref, Store<EntityStore> store) {
    }

    /** The player activated an element bound with this data. */
    public void handleDataEvent(Ref<EntityStore> ref, Store<EntityStore> store, String data) {
    }

    public void setLifetime(CustomPageLifetime lifetime) {
        this.lifetime = lifetime;
    }
}
