// Stand-in for the game server that loads the plugin (see README.md); not the real code.
package com.hypixel.hytale.server.core;

import java.awt.Color;
import java.util.LinkedHashMap;
import java.util.Map;

/** A chat message: plain text or a translation key, with params and a colour; printed as such. */
public class Message {
    private final String text;
    private final boolean translation;
    private final Map<String, Object> params = new LinkedHashMap<>();
    private Color color;

    private Message(String text, boolean translation) {
        this.text = text;
        this.translation = translation;
    }

    public static Message raw(String text) { return new Message(text, false); }

    public static Message translation(String key) { return new Message(key, true); }

    public Message param(String name, String value) {
        params.put(name, value);
        return this;
    }

    public Message param(String name, Message value) {
        params.put(name, value);
        return this;
    }

    public Message color(Color color) {
        this.color = color;
        return this;
    }

    @Override
    public String toString() {
        String shown = translation ? "%" + text + (params.isEmpty() ? "" : " " + params) : text;
        return color == null ? shown : shown + String.format(" (#%06x)", color.getRGB() & 0xFFFFFF);
    }
}
