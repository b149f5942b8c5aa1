// Stand-in for the game server that loads the plugin (see README.md); not the real code.
package com.hypixel.hytale.codec.lookup;

import com.google.gson.JsonElement;
import com.hypixel.hytale.codec.Codec;

import java.util.HashMap;
import java.util.Map;

/** Decodes a JSON object with the codec registered under the id its key names. */
public class CodecMapCodec<T> {
    private final String key;
    private final Map<String, Codec<? extends T>> codecs = new HashMap<>();

    public CodecMapCodec(String key) {
        this.key = key;
    }

    public void register(String id, Class<? extends T> type, Codec<? extends T> codec) {
        codecs.put(id, codec);
    }

    public T decode(JsonElement json) {
        JsonElement id = json.isJsonObject() ? json.getAsJsonObject().get(key) : null;
        Codec<? extends T> codec = id == null ? null : codecs.get(id.getAsString());
        if (codec == null) throw new IllegalArgumentException("No codec registered for " + key + " " + id);
        return codec.decode(json);
    }
}
