/*
 * Selects the touched marker on the map fragment for both a single tap and a long press. Returning
 * true marks each gesture as handled by this listener.
 */
package com.cynefen.bimoo.fragments;

import com.mapbox.mapboxsdk.overlay.ItemizedIconOverlay;
import com.mapbox.mapboxsdk.overlay.Marker;

class MarkerGestureListener implements ItemizedIconOverlay.OnItemGestureListener<Marker> {

    final MapFragment fragment;

    MarkerGestureListener(MapFragment fragment) {
        this.fragment = fragment;
    }

    public boolean onItemLongPress(int index, Marker marker) {
        fragment.selectMarker(marker);
        return true;
    }

    public boolean onItemSingleTapUp(int index, Marker marker) {
        fragment.selectMarker(marker);
        return true;
    }
}
