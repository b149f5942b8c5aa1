// Stand-in for the game server that loads the plugin (see README.md); not the real code.
package com.hypixel.hytale.server.core.asset.type.item.config;

import com.hypixel.hytale.assetstore.AssetMap;
import com.hypixel.hytale.protocol.ItemResourceType;
import com.hypixel.hytale.server.core.Message;

/** An item asset; the host registers each in the asset map. */
public class Item {
    private static final AssetMap<Item> ASSET_MAP = new AssetMap<>();
    public static final Item UNKNOWN = new Item("Unknown", 0);

    private final String id;
    private final double maxDurability;
    private final ItemResourceType[] resourceTypes;

    public Item(String id, double maxDurability, ItemResourceType... resourceTypes) {
        this.id = id;
        this.maxDurability = maxDurability;
        this.resourceTypes = resourceTypes;
    }

    public static AssetMap<Item> getAssetMap() { return ASSET_MAP; }

    public double getMaxDurability() { return maxDurability; }

    /** How many of this item one slot holds; the stand-in's items all stack to 100. */
    public int getMaxStack() { return 100; }

    public Message getTranslationMessage() { return Message.translation("server.items." + id + ".name"); }

    public ItemResourceType[] getResourceTypes() { return resourceTypes; }
}
