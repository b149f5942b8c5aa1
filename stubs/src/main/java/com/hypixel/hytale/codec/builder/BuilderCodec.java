// Stand-in for the game server that loads the plugin (see README.md); not the real code.
package com.hypixel.hytale.codec.builder;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.hypixel.hytale.codec.Codec;
import com.hypixel.hytale.codec.KeyedCodec;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Supplier;

/**
 * Decodes a JSON object into a fresh object from the supplier, calling the setter of each appended
 * key that is present, in append order; absent keys keep the supplier's value. Encodes each key
 * whose getter gives non-null.
 */
public class BuilderCodec<T> implements Codec<T> {
    private final Supplier<T> supplier;
    private final List<Field<T, ?>> fields;

    private BuilderCodec(Supplier<T> supplier, List<Field<T, ?>> fields) {
        this.supplier = supplier;
        this.fields = fields;
    }

    public static <T> Builder<T> builder(Class<T> type, Supplier<T> supplier) {
        return new Builder<>(supplier);
    }

    public T getDefaultValue() { return supplier.get(); }

    @Override
    public T decode(JsonElement json) {
        if (!json.isJsonObject()) throw new IllegalArgumentException("expected an object but found " + json);
        T value = supplier.get();
        for (Field<T, ?> field : fields) field.decodeInto(value, json.getAsJsonObject());
        return value;
    }

    @Override
    public JsonElement encode(T value) {
        JsonObject json = new JsonObject();
        for (Field<T, ?> field : fields) field.encodeInto(value, json);
        return json;
    }

    private record Field<T, F>(KeyedCodec<F> keyed, BiConsumer<T, F> setter, Function<T, F> getter) {
        void decodeInto(T value, JsonObject json) {
            JsonElement element = json.get(keyed.getKey());
            if (element == null || element.isJsonNull()) return;
            try {
                setter.accept(value, keyed.getCodec().decode(element));
            } catch (IllegalArgumentException exception) {
                throw new IllegalArgumentException(keyed.getKey() + ": " + exception.getMessage(), exception);
            }
        }

        void encodeInto(T value, JsonObject json) {
            F fieldValue = getter.apply(value);
            if (fieldValue != null) json.add(keyed.getKey(), keyed.getCodec().encode(fieldValue));
        }
    }

    public static class Builder<T> {
        private final Supplier<T> supplier;
        private final List<Field<T, ?>> fields = new ArrayList<>();

        private Builder(Supplier<T> supplier) {
            this.supplier = supplier;
        }

        public <F> FieldBuilder<T, F> append(KeyedCodec<F> keyed, BiConsumer<T, F> setter, Function<T, F> getter) {
            return new FieldBuilder<>(this, new Field<>(keyed, setter, getter));
        }

        public BuilderCodec<T> build() { return new BuilderCodec<>(supplier, List.copyOf(fields)); }
    }

    public static class FieldBuilder<T, F> {
        private final Builder<T> builder;
        private final Field<T, F> field;

        private FieldBuilder(Builder<T> builder, Field<T, F> field) {
            this.builder = builder;
            this.field = field;
        }

        public Builder<T> add() {
            builder.fields.add(field);
            return builder;
        }
    }
}
