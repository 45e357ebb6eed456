/*
 * Receives map view events for a map fragment. Of its six callbacks, only a tap on the map itself
 * acts, and it hides the fragment's callout. Marker show, hide, tap and long-press, and a map
 * long-press, are all ignored.
 */
package com.cynefen.bimoo.fragments;

import com.mapbox.mapboxsdk.api.ILatLng;
import com.mapbox.mapboxsdk.overlay.Marker;
import com.mapbox.mapboxsdk.views.MapView;
import com.mapbox.mapboxsdk.views.MapViewListener;

class MapFragmentViewListener implements MapViewListener {

    final MapFragment fragment;

    MapFragmentViewListener(MapFragment fragment) {
        this.fragment = fragment;
    }

    public void onShowMarker(MapView view, Marker marker) {
    }

    public void onHideMarker(MapView view, Marker marker) {
    }

    public void onTapMarker(MapView view, Marker marker) {
    }

    public void onLongPressMarker(MapView view, Marker marker) {
    }

    public void onTapMap(MapView view, ILatLng location) {
        fragment.hideCallout();
    }

    public void onLongPressMap(MapView view, ILatLng location) {
    }
}
