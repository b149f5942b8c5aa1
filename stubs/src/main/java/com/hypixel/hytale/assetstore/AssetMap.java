// Stand-in for the game server that loads the plugin (see README.md); not the real code.
package com.hypixel.hytale.assetstore;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The assets of one type by id, in the order the host registered them. */
public class AssetMap<T> {
    private final Map<String, T> assets = new HashMap<>();
    private final List<String> keys = new ArrayList<>();

    public void register(String key, T asset) {
        if (assets.put(key, asset) == null) keys.add(key);
    }

    /** Null when no asset has this id. */
    public T getAsset(String key) { return assets.get(key); }

    /** -1 when no asset has this id. */
    public int getIndex(String key) { return keys.indexOf(key); }

    public String getKey(int index) { return index >= 0 && index < keys.size() ? keys.get(index) : null; }
}
