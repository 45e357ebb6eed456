package com.cynefen.bimoo.fragments;

import com.cynefen.bimoo.models.AroundTownItem;

/**
 * Receives the selected AroundTownItem along with the active search query, or null.
 */
public interface AssetSelectionCallback {

    void onAssetSelected(AroundTownItem item, String keyword);

}
