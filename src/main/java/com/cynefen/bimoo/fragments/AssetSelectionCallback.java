package com.cynefen.bimoo.fragments;

import com.cynefen.bimoo.models.AroundTownItem;

/**
 * Receives the selected AroundTownItem along with a query history id.
 */
public interface AssetSelectionCallback {

    void onAssetSelected(AroundTownItem item, String queryHistoryId);

}
