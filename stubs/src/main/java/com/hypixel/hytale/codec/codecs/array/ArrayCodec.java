// Stand-in for the game server that loads the plugin (see README.md); not the real code.
package com.hypixel.hytale.codec.codecs.array;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.hypixel.hytale.codec.Codec;

import java.util.function.IntFunction;

public class ArrayCodec<T> implements Codec<T[]> {
    private final Codec<T> codec;
    private final IntFunction<T[]> arrayFactory;

    public ArrayCodec(Codec<T> codec, IntFunction<T[]> arrayFactory) {
        this.codec = codec;
        this.arrayFactory = arrayFactory;
    }

    @Override
    public T[] decode(JsonElement json) {
        if (!json.isJsonArray()) throw new IllegalArgumentException("expected an array but found " + json);
        JsonArray array = json.getAsJsonArray();
        T[] values = arrayFactory.apply(array.size());
        for (int i = 0; i < values.length; i++) {
            try {
                values[i] = codec.decode(array.get(i));
            } catch (IllegalArgumentException exception) {
                throw new IllegalArgumentException("[" + i + "]: " + exception.getMessage(), exception);
            }
        }
        return values;
    }

    @Override
    public JsonElement encode(T[] values) {
        JsonArray array = new JsonArray();
        for (T value : values) array.add(codec.encode(value));
        return array;
    }
}
