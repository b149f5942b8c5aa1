// Stand-in for the game server that loads the plugin (see README.md); not the real code.
package com.hypixel.hytale.server.core.ui.builder;

import java.util.HashMap;
import java.util.Map;

/** The data a page binds to the activation of each element. */
public class UIEventBuilder {
    private final Map<String, String> bindings = new HashMap<>();

    public void addEventBinding(String selector, String data) {
        bindings.put(selector, data);
    }

    public String getBinding(String selector) { return bindings.get(selector); }
}
