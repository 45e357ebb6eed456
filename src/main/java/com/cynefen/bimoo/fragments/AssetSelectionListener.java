package com.cynefen.bimoo.fragments;

import com.cynefen.bimoo.models.MapAsset;
import com.cynefen.bimoo.models.Post;

/**
 * Receives a chosen post type or nearby kind, each paired with the asset's id.
 */
public interface AssetSelectionListener {
    void onPostTypeSelected(Post.PostType postType, long assetId);
    void onNearSelected(MapAsset.Near near, long assetId);
}
