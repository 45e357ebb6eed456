/*
 * On touch-down, shows press feedback on the callout's image view. Returning false leaves the
 * event unconsumed, so other handlers such as clicks still receive it.
 */
package com.cynefen.bimoo.fragments;

import android.view.MotionEvent;
import android.view.View;

import com.cynefen.bimoo.view.TouchFeedback;

class MapCalloutTouchListener implements View.OnTouchListener {

    final MapCalloutFragment fragment;

    MapCalloutTouchListener(MapCalloutFragment fragment) {
        this.fragment = fragment;
    }

    public boolean onTouch(View view, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            TouchFeedback.showPressFeedback(fragment.views.imageView);
        }
        return false;
    }
}
