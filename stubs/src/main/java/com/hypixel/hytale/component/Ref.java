// Stand-in for the game server that loads the plugin (see README.md); not the real code.
package com.hypixel.hytale.component;

/** One entity of a store. */
public class Ref<S> {
    private final Store<S> store;

    Ref(Store<S> store) {
        this.store = store;
    }

    public Store<S> getStore() { return store; }

    public boolean isValid() { return store.contains(this); }
}
