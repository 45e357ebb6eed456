package com.cynefen.bimoo.fragments;

import android.view.View;

/**
 * Close button: reports the callout's asset with showPhotos always false.
 */
class MapCalloutCloseListener implements View.OnClickListener {

    final MapCalloutFragment fragment;

    MapCalloutCloseListener(MapCalloutFragment fragment) {
        this.fragment = fragment;
    }

    public void onClick(View view) {
        fragment.callbacks.onItemSelected(fragment.assetId, false);
    }
}
