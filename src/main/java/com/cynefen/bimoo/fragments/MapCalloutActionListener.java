package com.cynefen.bimoo.fragments;

import android.view.View;

/**
 * Action button: reports the callout's asset, with showPhotos set to hasPhoto.
 */
class MapCalloutActionListener implements View.OnClickListener {

    final MapCalloutFragment fragment;

    MapCalloutActionListener(MapCalloutFragment fragment) {
        this.fragment = fragment;
    }

    public void onClick(View view) {
        fragment.callbacks.onItemSelected(fragment.assetId, fragment.hasPhoto);
    }
}
