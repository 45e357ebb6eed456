/*
 * Copies the map asset chosen in the place spinner onto the new post, ignoring Wi-Fi spots.
 */
package com.cynefen.bimoo.fragments;

import android.view.View;
import android.widget.AdapterView;

import com.cynefen.bimoo.models.MapAsset;

class MapAssetSelectListener implements AdapterView.OnItemSelectedListener {
    final NewPostFragment fragment;

    MapAssetSelectListener(NewPostFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        MapAsset mapAsset = (MapAsset) parent.getItemAtPosition(position);
        // Picking a Wi-Fi spot leaves whatever asset the post already had in place.
        if (!mapAsset.isWifiSpot()) {
            fragment.post.setMapAsset(mapAsset);
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}
