// Stand-in for the game server that loads the plugin (see README.md); not the real code.
package com.hypixel.hytale.codec;

import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;

import java.util.function.Function;
import java.util.function.Predicate;

/** Turns a value into JSON and back; decode throws with the reason when the JSON does not fit. */
public interface Codec<T> {
    Codec<String> STRING = new Primitive<>("a string", JsonPrimitive::isString, JsonPrimitive::getAsString);
    Codec<Integer> INTEGER = new Primitive<>("an integer",
        json -> json.isNumber() && json.getAsDouble() == Math.rint(json.getAsDouble()), JsonPrimitive::getAsInt);
    Codec<Double> DOUBLE = new Primitive<>("a number", JsonPrimitive::isNumber, JsonPrimitive::getAsDouble);
    Codec<Boolean> BOOLEAN = new Primitive<>("true or false", JsonPrimitive::isBoolean, JsonPrimitive::getAsBoolean);

    T decode(JsonElement json);

    JsonElement encode(T value);

    record Primitive<T>(String expected, Predicate<JsonPrimitive> accepts, Function<JsonPrimitive, T> read) implements Codec<T> {
        @Override
        public T decode(JsonElement json) {
            if (!json.isJsonPrimitive() || !accepts.test(json.getAsJsonPrimitive())) {
                throw new IllegalArgumentException("expected " + expected + " but found " + json);
            }
            return read.apply(json.getAsJsonPrimitive());
        }

        @Override
        public JsonElement encode(T value) {
            if (value instanceof Number number) return new JsonPrimitive(number);
            if (value instanceof Boolean bool) return new JsonPrimitive(bool);
            return new JsonPrimitive(value.toString());
        }
    }
}
