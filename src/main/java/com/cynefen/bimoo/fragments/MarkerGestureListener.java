package com.cynefen.bimoo.fragments;

import com.mapbox.mapboxsdk.overlay.ItemizedIconOverlay;
import com.mapbox.mapboxsdk.overlay.Marker;

/**
 * Both a tap and a long press select the marker and consume the gesture.
 */
class MarkerGestureListener implements ItemizedIconOverlay.OnItemGestureListener {

    final MapFragment fragment;

    MarkerGestureListener(MapFragment fragment) {
        this.fragment = fragment;
    }

    public boolean onItemLongPress(int index, Object object) {
        // The overlay must hold Marker items, or this cast throws ClassCastException.
        return onLongPress(index, (Marker) object);
    }

    public boolean onItemSingleTapUp(int index, Object object) {
        return onSingleTap(index, (Marker) object);
    }

    public boolean onSingleTap(int index, Marker marker) {
        fragment.selectMarker(marker);
        return true;
    }

    public boolean onLongPress(int index, Marker marker) {
        fragment.selectMarker(marker);
        return true;
    }
}
