// Stand-in for the game server that loads the plugin (see README.md); not the real code.
package com.hypixel.hytale.component;

public interface ComponentAccessor<S> {
    <T> T getComponent(Ref<S> ref, ComponentType<S, T> type);
}
