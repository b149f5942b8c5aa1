// Stand-in for the game server that loads the plugin (see README.md); not the real code.
package com.hypixel.hytale.component;

/** Identifies one kind of component S-store entities can hold; T is the component's class. */
public class ComponentType<S, T> {
}
