// Stand-in for the game server that loads the plugin (see README.md); not the real code.
package com.hypixel.hytale.server.core.asset.type.item.config;

import com.hypixel.hytale.assetstore.AssetMap;

/** A resource type asset, such as "Rock", that items can count as. */
public class ResourceType {
    private static final AssetMap<ResourceType> ASSET_MAP = new AssetMap<>();

    private final String icon;

    public ResourceType(String icon) {
        this.icon = icon;
    }

    public static AssetMap<ResourceType> getAssetMap() { return ASSET_MAP; }

    public String getIcon() { return icon; }
}
