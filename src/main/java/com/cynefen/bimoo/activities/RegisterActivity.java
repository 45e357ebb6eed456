/*
 * Runs registration as three fragment steps: dream, then persona, then trip details. Each done
 * callback shows the next fragment, and each shown step sets the action bar title and subtitle.
 * After the last step MainActivity is started in a cleared task, and a runnable posts the
 * registration-finished event one second later.
 */
package com.cynefen.bimoo.activities;

import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;

import com.cynefen.bimoo.fragments.RegisterDreamFragment;
import com.cynefen.bimoo.fragments.RegisterPersonaFragment;
import com.cynefen.bimoo.fragments.RegisterTripDetailsFragment;
import com.cynefen.bimoo.fragments.RegisterDreamCallback;
import com.cynefen.bimoo.fragments.RegisterPersonaCallback;
import com.cynefen.bimoo.fragments.RegisterTripDetailsCallback;

import de.greenrobot.event.EventBus;

public class RegisterActivity extends PlainActivity implements
        RegisterDreamCallback, RegisterPersonaCallback, RegisterTripDetailsCallback {

    /**
     * Delay in milliseconds before RegisterFinishRunnable runs, counted from the end of the trip
     * details step.
     */
    private final int finishDelayMillis = 1000;

    @Override
    protected Fragment createFragment() {
        return RegisterDreamFragment.newInstance();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Removes this activity from the default EventBus after the superclass resumes, so it
        // receives no events posted there.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDreamStepDone() {
        showFragment(RegisterPersonaFragment.newInstance());
    }

    @Override
    public void onPersonaStepDone() {
        showFragment(RegisterTripDetailsFragment.newInstance());
    }

    @Override
    public void onStepShown(String title, String subtitle) {
        ActionBar bar = getSupportActionBar();
        if (bar != null) {
            bar.setTitle(title);
            bar.setSubtitle(subtitle);
        }
    }

    @Override
    public void onTripDetailsStepDone() {
        Handler handler = new Handler();
        handler.postDelayed(new RegisterFinishRunnable(this), finishDelayMillis);
        Intent intent = MainActivity.newIntent(this);
        // From Honeycomb on, NEW_TASK together with CLEAR_TASK replaces the whole task with
        // MainActivity. CLEAR_TASK takes effect only with NEW_TASK, so on older versions this
        // activity stays and RegisterFinishRunnable finishes it.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        } else {
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        }
        startActivity(intent);
    }

}
