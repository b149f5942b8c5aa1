// Stand-in for the game server that loads the plugin (see README.md); not the real code.
package com.hypixel.hytale.codec;

/** A codec for the value under one key of a JSON object. */
public class KeyedCodec<T> {
    private final String key;
    private final Codec<T> codec;

    public KeyedCodec(String key, Codec<T> codec) {
        this.key = key;
        this.codec = codec;
    }

    public String getKey() { return key; }

    public Codec<T> getCodec() { return codec; }
}
