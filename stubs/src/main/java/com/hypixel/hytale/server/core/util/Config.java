// Stand-in for the game server that loads the plugin (see README.md); not the real code.
package com.hypixel.hytale.server.core.util;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonParser;
import com.hypixel.hytale.codec.builder.BuilderCodec;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.CompletableFuture;

/** A settings object kept as a JSON file, decoded and encoded by its codec. */
public class Config<T> {
    private final Path path;
    private final BuilderCodec<T> codec;
    private volatile T value;

    public Config(Path path, BuilderCodec<T> codec) {
        this.path = path;
        this.codec = codec;
    }

    /**
     * Reads the file on another thread; a missing file gives the codec's fresh object. A loaded
     * value becomes what get() returns; a failed load leaves it as it was.
     */
    public CompletableFuture<T> load() {
        return CompletableFuture.supplyAsync(() -> {
            try {
                T loaded = Files.exists(path) ? codec.decode(JsonParser.parseString(Files.readString(path))) : codec.getDefaultValue();
                value = loaded;
                return loaded;
            } catch (IOException exception) {
                throw new UncheckedIOException(exception);
            }
        });
    }

    public T get() {
        if (value == null) load().join();
        return value;
    }

    public void save() {
        try {
            Files.createDirectories(path.toAbsolutePath().getParent());
            Files.writeString(path, new GsonBuilder().setPrettyPrinting().create().toJson(codec.encode(get())));
        } catch (IOException exception) {
            throw new UncheckedIOException(exception);
        }
    }
}
