/*
 * Shows or hides the map fragment's callout around an animation. When visible is true, the callout
 * is made visible as the animation starts, so the animation plays on screen. Otherwise it is
 * hidden only after the animation ends.
 */
package com.cynefen.bimoo.fragments;

import android.view.View;
import android.view.animation.Animation;

class CalloutAnimationListener implements Animation.AnimationListener {

    final MapFragment fragment;
    final boolean visible;

    CalloutAnimationListener(MapFragment fragment, boolean visible) {
        this.fragment = fragment;
        this.visible = visible;
    }

    public void onAnimationStart(Animation animation) {
        if (visible) {
            fragment.callout.setVisibility(View.VISIBLE);
        }
    }

    public void onAnimationEnd(Animation animation) {
        if (!visible) {
            fragment.callout.setVisibility(View.INVISIBLE);
        }
    }

    public void onAnimationRepeat(Animation animation) {
    }
}
