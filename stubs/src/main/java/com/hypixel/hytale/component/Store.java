// Stand-in for the game server that loads the plugin (see README.md); not the real code.
package com.hypixel.hytale.component;

import java.util.HashMap;
import java.util.Map;

/** Keeps the components of each entity; the external data is what owns the store. */
public class Store<S> implements ComponentAccessor<S> {
    private final S externalData;
    private final Map<Ref<S>, Map<ComponentType<S, ?>, Object>> entities = new HashMap<>();

    public Store(S externalData) {
        this.externalData = externalData;
    }

    public S getExternalData() { return externalData; }

    public Ref<S> addEntity() {
        Ref<S> ref = new Ref<>(this);
        entities.put(ref, new HashMap<>());
        return ref;
    }

    public <T> void putComponent(Ref<S> ref, ComponentType<S, T> type, T component) {
        entities.get(ref).put(type, component);
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T> T getComponent(Ref<S> ref, ComponentType<S, T> type) {
        Map<ComponentType<S, ?>, Object> components = entities.get(ref);
        return components == null ? null : (T) components.get(type);
    }

    boolean contains(Ref<S> ref) { return entities.containsKey(ref); }
}
