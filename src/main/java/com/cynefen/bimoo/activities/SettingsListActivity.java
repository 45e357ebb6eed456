/*
 * Drawer activity whose content is a new SettingsFragment made by createFragment.
 */
package com.cynefen.bimoo.activities;

import android.support.v4.app.Fragment;

import com.cynefen.bimoo.fragments.SettingsFragment;

public class SettingsListActivity extends DrawerActivity {

    @Override
    protected Fragment createFragment() {
        return SettingsFragment.newInstance();
    }

}
