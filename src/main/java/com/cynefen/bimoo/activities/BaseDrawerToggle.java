/*
 * Drawer toggle that keeps the DrawerActivity apart from the Activity given to
 * ActionBarDrawerToggle, so subclasses can read and change the drawer activity's fields.
 */
package com.cynefen.bimoo.activities;

import android.app.Activity;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;

class BaseDrawerToggle extends ActionBarDrawerToggle {

    final DrawerActivity activity;

    public BaseDrawerToggle(DrawerActivity drawer, Activity activity, DrawerLayout drawerLayout, int drawerImageRes, int openDrawerContentDescRes) {
        super(activity, drawerLayout, drawerImageRes, openDrawerContentDescRes);
        this.activity = drawer;
    }

}
