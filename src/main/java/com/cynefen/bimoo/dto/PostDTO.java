/*
 * Shared base for new posts, holding title, numeric post type and map asset reference. Subclasses
 * read these through the getters to build their form strings.
 */
package com.cynefen.bimoo.dto;

import com.google.gson.annotations.SerializedName;
import com.cynefen.bimoo.models.Post.PostType;

public abstract class PostDTO extends BaseDTO {

    private final String title;

    @SerializedName("post_type")
    private final int typeValue;

    @SerializedName("map_asset_id")
    private final String mapAssetValue;

    public PostDTO(final String title, final int typeValue, final long mapAssetId) {
        this.title = title;
        this.typeValue = typeValue;
        // An id of 0 or less is stored as an empty string, so the parameter is still sent but
        // blank; 42 becomes "42".
        this.mapAssetValue = (mapAssetId > 0 ? String.valueOf(mapAssetId) : "");
    }


    public String getMapAssetValue() {
        return mapAssetValue;
    }

    public int getTypeValue() {
        return typeValue;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Converts the stored int back to the enum through PostType.fromValue on each call.
     */
    public PostType getPostType() {
        return PostType.fromValue(typeValue);
    }
}
