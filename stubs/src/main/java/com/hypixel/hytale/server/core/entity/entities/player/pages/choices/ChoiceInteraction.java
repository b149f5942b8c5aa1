// Stand-in for the game server that loads the plugin (see README.md); not the real code.
package com.hypixel.hytale.server.core.entity.entities.player.pages.choices;

import com.hypixel.hytale.component.Ref;
import com.hypixel.hytale.component.Store;
import com.hypixel.hytale.server.core.universe.PlayerRef;
import com.hypixel.hytale.server.core.universe.world.storage.EntityStore;

/** What picking an entry of a choice page does. */
public abstract class ChoiceInteraction {
    public abstract void run(Store<EntityStore> store, Ref<EntityStore> ref, PlayerRef playerRef);
}
