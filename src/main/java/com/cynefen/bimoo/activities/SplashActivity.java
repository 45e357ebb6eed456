package com.cynefen.bimoo.activities;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;

import com.cynefen.bimoo.R;

public class SplashActivity extends Activity {

    private final static String TAG = SplashActivity.class.getSimpleName();

    private Handler handler;
    private Runnable navigateRunnable;

    private final int delayMillis = 1000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        handler = new Handler();
        navigateRunnable = new SplashNavigationRunnable(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Navigation runs 1000 ms after the splash comes to the foreground, also when it returns.
        handler.postDelayed(navigateRunnable, delayMillis);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // This cancels the pending navigation when the splash leaves the foreground, so the next
        // screen is not started in the background; onResume posts it again.
        handler.removeCallbacks(navigateRunnable);
    }

}
