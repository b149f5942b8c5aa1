// Stand-in for the game server that loads the plugin (see README.md); not the real code.
package com.hypixel.hytale.server.core.entity.entities.player.pages.choices;

import com.hypixel.hytale.component.Ref;
import com.hypixel.hytale.component.Store;
import com.hypixel.hytale.server.core.entity.entities.player.pages.CustomUIPage;
import com.hypixel.hytale.server.core.ui.builder.UICommandBuilder;
import com.hypixel.hytale.server.core.ui.builder.UIEventBuilder;
import com.hypixel.hytale.server.core.universe.PlayerRef;
import com.hypixel.hytale.server.core.universe.world.storage.EntityStore;

/** A page listing entries under #ElementList; picking entry i runs its interactions. */
public class ChoiceBasePage extends CustomUIPage {
    private final ChoiceElement[] elements;
    private final String pageLayout;

    public ChoiceBasePage(PlayerRef playerRef, ChoiceElement[] elements, String pageLayout) {
        super(playerRef);
        this.elements = elements;
        this.pageLayout = pageLayout;
    }

    public ChoiceElement[] getElements() { return elements; }

    public String getPageLayout() { return pageLayout; }

    @Override
    public void build(Ref<EntityStore> ref, UICommandBuilder commandBuilder, UIEventBuilder eventBuilder, Store<EntityStore> store) {
        commandBuilder.append(pageLayout);
        commandBuilder.clear("#ElementList");
        for (int i = 0; i < elements.length; i++) {
            String selector = "#ElementList[" + i + "]";
            elements[i].addButton(commandBuilder, eventBuilder, selector, playerRef);
            eventBuilder.addEventBinding(selector, String.valueOf(i));
        }
    }

    @Override
    public void handleDataEvent(Ref<EntityStore> ref, Store<EntityStore> store, String data) {
        for (ChoiceInteraction interaction : elements[Integer.parseInt(data)].interactions) {
            interaction.run(store, ref, playerRef);
        }
    }
}
