// Stand-in for the game server that loads the plugin (see README.md); not the real code.
package com.hypixel.hytale.server.core.entity.entities.player.pages;

import com.hypixel.hytale.component.Ref;
import com.hypixel.hytale.component.Store;
import com.hypixel.hytale.server.core.ui.builder.UICommandBuilder;
import com.hypixel.hytale.server.core.ui.builder.UIEventBuilder;
import com.hypixel.hytale.server.core.universe.world.storage.EntityStore;

/** A player's open custom page and what it showed. */
public class PageManager {
    private CustomUIPage customPage;
    private Ref<EntityStore> ref;
    private Store<EntityStore> store;
    private UICommandBuilder shown;
    private UIEventBuilder events;

    public CustomUIPage getCustomPage() { return customPage; }

    /** Dismisses the page this replaces, then builds the new one. */
    public void openCustomPage(Ref<EntityStore> ref, Store<EntityStore> store, CustomUIPage page) {
        if (customPage != null) customPage.onDismiss(this.ref, this.store);
        UICommandBuilder commands = new UICommandBuilder();
        UIEventBuilder eventBindings = new UIEventBuilder();
        page.build(ref, commands, eventBindings, store);
        this.customPage = page;
        this.ref = ref;
        this.store = store;
        this.shown = commands;
        this.events = eventBindings;
    }

    /** What the open page showed, as the commands its build sent. */
    public UICommandBuilder getShown() { return shown; }

    /** The player's click on an element that the open page bound, such as "#ElementList[0]". */
    public void activate(String selector) {
        String data = events.getBinding(selector);
        if (data == null) throw new IllegalArgumentException("Nothing on the page is bound to " + selector);
        customPage.handleDataEvent(ref, store, data);
    }

    /** The player's close of the open page. */
    public void close() {
        CustomUIPage page = customPage;
        customPage = null;
        if (page != null) page.onDismiss(ref, store);
    }
}
