/*
 * Runs after the splash delay. It opens RegisterActivity when the current account's registration
 * status is UNDEFINED and MainActivity otherwise, then finishes the splash so that back does not
 * return to it.
 */
package com.cynefen.bimoo.activities;

import android.content.Intent;

import com.cynefen.bimoo.models.Account;
import com.cynefen.bimoo.models.Account.RegistrationStatus;

class SplashNavigationRunnable implements Runnable {

    final SplashActivity activity;

    SplashNavigationRunnable(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Class<?> cls = Account.getCurrent().getRegistrationStatus() == RegistrationStatus.UNDEFINED ?
                RegisterActivity.class :
                MainActivity.class;
        Intent intent = new Intent(activity, cls);
        activity.startActivity(intent);
        activity.finish();
    }
    
}
