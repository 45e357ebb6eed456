/*
 * Immutable, serializable value pairing a map asset type with a display name and a prompt flag;
 * all three fields are final and set once, and the two-argument constructor delegates to the
 * three-argument one with prompt set to false.
 */
package com.cynefen.bimoo.models;

import java.io.Serializable;

public class AssetCategory implements Serializable {

    private final MapAsset.MapAssetType type;
    private final String friendlyName;
    private final boolean prompt;

    public AssetCategory(MapAsset.MapAssetType type, String friendlyName) {
        this(type, friendlyName, false);
    }

    public AssetCategory(MapAsset.MapAssetType type, String friendlyName, boolean prompt) {
        this.type = type;
        this.friendlyName = friendlyName;
        this.prompt = prompt;
    }

    public MapAsset.MapAssetType getType() {
        return type;
    }

    public String getFriendlyName() {
        return friendlyName;
    }

    public boolean isPrompt() {
        return prompt;
    }
}
