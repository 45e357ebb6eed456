/*
 * Click listener that keeps a map fragment reference, but its click handler takes no action.
 */
package com.cynefen.bimoo.fragments;

import android.view.View;

class MapClickListener implements View.OnClickListener {

    final MapFragment fragment;

    MapClickListener(MapFragment fragment) {
        this.fragment = fragment;
    }

    public void onClick(View view) {
    }
}
