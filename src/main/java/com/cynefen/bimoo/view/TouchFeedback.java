package com.cynefen.bimoo.view;

import android.view.View;
import android.view.animation.AlphaAnimation;

/**
 * The pressed effect of tappable images: a short fade back from half transparent.
 */
public final class TouchFeedback {

    private static final long DURATION_MS = 300;

    private TouchFeedback() {
    }

    public static void showPressFeedback(View view) {
        // An animation leaves the view's own alpha untouched, so nothing has to be restored.
        AlphaAnimation fade = new AlphaAnimation(0.5f, 1.0f);
        fade.setDuration(DURATION_MS);
        view.startAnimation(fade);
    }
}
