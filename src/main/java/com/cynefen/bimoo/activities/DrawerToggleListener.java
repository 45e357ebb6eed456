package com.cynefen.bimoo.activities;

import android.app.Activity;
import android.support.v4.app.ActivityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.View;

import com.crashlytics.android.Crashlytics;

class DrawerToggleListener extends BaseDrawerToggle {

    DrawerToggleListener(DrawerActivity drawer, Activity activity, DrawerLayout drawerLayout, int drawerImageRes, int openDrawerContentDescRes) {
        super(drawer, activity, drawerLayout, drawerImageRes, openDrawerContentDescRes);
    }

    @Override
    public void onDrawerClosed(View view) {
        super.onDrawerClosed(view);
        activity.setTitle(activity.title);
        // Forces the options menu to be rebuilt for the closed-drawer state.
        ActivityCompat.invalidateOptionsMenu(activity);
    }

    @Override
    public void onDrawerOpened(View drawerView) {
        super.onDrawerOpened(drawerView);

        try {
            // The current title is saved so onDrawerClosed can restore it, and mainTitle is shown
            // while the drawer is open. A missing action bar or a null title throws here. That
            // exception is logged and leaves the title unchanged.
            activity.title = activity.getSupportActionBar().getTitle().toString();
            activity.getSupportActionBar().setTitle(activity.mainTitle);
        } catch (NullPointerException e) {
            Crashlytics.logException(e);
        }

        ActivityCompat.invalidateOptionsMenu(activity);
    }

}
