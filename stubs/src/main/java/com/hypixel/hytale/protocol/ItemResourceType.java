// Stand-in for the game server that loads the plugin (see README.md); not the real code.
package com.hypixel.hytale.protocol;

/** A resource type that an item counts as, by the resource type's id. */
public class ItemResourceType {
    public String id;

    public ItemResourceType(String id) {
        this.id = id;
    }
}
