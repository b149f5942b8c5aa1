// Stand-in for the game server that loads the plugin (see README.md); not the real code.
package com.hypixel.hytale.server.core.asset.type.soundevent.config;

import com.hypixel.hytale.assetstore.AssetMap;

/** A sound event asset, played by its index in the asset map. */
public class SoundEvent {
    private static final AssetMap<SoundEvent> ASSET_MAP = new AssetMap<>();

    public static AssetMap<SoundEvent> getAssetMap() { return ASSET_MAP; }
}
