/*
 * Delayed step after registration: posts a RegistrationFinishedEvent on the default EventBus and,
 * before Honeycomb, where the task is not cleared, finishes the register activity itself.
 */
package com.cynefen.bimoo.activities;

import android.os.Build;

import com.cynefen.bimoo.events.RegistrationFinishedEvent;

import de.greenrobot.event.EventBus;

class RegisterFinishRunnable implements Runnable {

    final RegisterActivity activity;

    RegisterFinishRunnable(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // post the registration finished event to the bus
        EventBus.getDefault().post(new RegistrationFinishedEvent());
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.HONEYCOMB) {
            activity.finish();
        }
    }

}
