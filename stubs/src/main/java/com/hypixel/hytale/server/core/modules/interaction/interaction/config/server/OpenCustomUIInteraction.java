// Stand-in for the game server that loads the plugin (see README.md); not the real code.
package com.hypixel.hytale.server.core.modules.interaction.interaction.config.server;

import com.google.gson.JsonParser;
import com.hypixel.hytale.codec.lookup.CodecMapCodec;
import com.hypixel.hytale.component.ComponentAccessor;
import com.hypixel.hytale.component.Ref;
import com.hypixel.hytale.component.Store;
import com.hypixel.hytale.server.core.entity.InteractionContext;
import com.hypixel.hytale.server.core.entity.entities.Player;
import com.hypixel.hytale.server.core.entity.entities.player.pages.CustomUIPage;
import com.hypixel.hytale.server.core.universe.PlayerRef;
import com.hypixel.hytale.server.core.universe.world.storage.EntityStore;

/** An interaction that opens the custom page its page supplier creates. */
public class OpenCustomUIInteraction {
    public static final CodecMapCodec<CustomPageSupplier> PAGE_CODEC = new CodecMapCodec<>("Id");

    private final CustomPageSupplier pageSupplier;

    /** The interaction whose page is pageJson, such as {"Id": "Bench_Repair"}. */
    public OpenCustomUIInteraction(String pageJson) {
        this.pageSupplier = PAGE_CODEC.decode(JsonParser.parseString(pageJson));
    }

    /** The entity at ref uses the interaction on what context targets. */
    public void interact(Ref<EntityStore> ref, PlayerRef playerRef, InteractionContext context) {
        Store<EntityStore> store = ref.getStore();
        CustomUIPage page = pageSupplier.tryCreate(ref, store, playerRef, context);
        if (page != null) store.getComponent(ref, Player.getComponentType()).getPageManager().openCustomPage(ref, store, page);
    }

    public interface CustomPageSupplier {
        CustomUIPage tryCreate(Ref<EntityStore> ref, ComponentAccessor<EntityStore> componentAccessor, PlayerRef playerRef, InteractionContext context);
    }
}
