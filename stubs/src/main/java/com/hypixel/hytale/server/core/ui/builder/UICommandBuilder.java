// Stand-in for the game server that loads the plugin (see README.md); not the real code.
package com.hypixel.hytale.server.core.ui.builder;

import com.hypixel.hytale.server.core.Message;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Records the commands a page sends, in order. As the client would, it refuses a document that is
 * not on the classpath under Common/UI/Custom/ and a selector naming an #Id that nothing appended holds.
 */
public class UICommandBuilder {
    private static final Pattern ID = Pattern.compile("#(\\w+)");

    private final List<String> commands = new ArrayList<>();
    private final Set<String> ids = new HashSet<>();

    public void append(String document) {
        ids.addAll(idsIn(read(document)));
        commands.add("append " + document);
    }

    public void append(String selector, String document) {
        record(selector, "append " + selector + " " + document);
        ids.addAll(idsIn(read(document)));
    }

    public void appendInline(String selector, String markup) {
        record(selector, "appendInline " + selector + " " + markup);
        ids.addAll(idsIn(markup));
    }

    public void clear(String selector) {
        record(selector, "clear " + selector);
    }

    public void set(String selector, String value) {
        record(selector, "set " + selector + " = " + value);
    }

    public void set(String selector, boolean value) {
        record(selector, "set " + selector + " = " + value);
    }

    public void set(String selector, Message value) {
        record(selector, "set " + selector + " = " + value);
    }

    @Override
    public String toString() { return String.join("\n", commands); }

    private void record(String selector, String command) {
        for (String id : idsIn(selector)) {
            if (!ids.contains(id)) throw new IllegalArgumentException("No appended document holds #" + id + ": " + command);
        }
        commands.add(command);
    }

    private static Set<String> idsIn(String text) {
        Set<String> found = new HashSet<>();
        Matcher matcher = ID.matcher(text);
        while (matcher.find()) found.add(matcher.group(1));
        return found;
    }

    private static String read(String document) {
        try (InputStream in = UICommandBuilder.class.getClassLoader().getResourceAsStream("Common/UI/Custom/" + document)) {
            if (in == null) throw new IllegalArgumentException("No UI document Common/UI/Custom/" + document);
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } catch (IOException exception) {
            throw new UncheckedIOException(exception);
        }
    }
}
