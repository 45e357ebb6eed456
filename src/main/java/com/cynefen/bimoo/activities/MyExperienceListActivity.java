/*
 * Drawer screen that hosts the "my experience" list fragment and answers its two callbacks by
 * opening the connections grid or the forum list.
 */
package com.cynefen.bimoo.activities;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.cynefen.bimoo.fragments.MyExperienceCallback;
import com.cynefen.bimoo.fragments.MyExperienceListFragment;

public class MyExperienceListActivity extends DrawerActivity implements MyExperienceCallback {

    public static String TAG = "MyExperienceListActivity";
    
    @Override
    protected Fragment createFragment() {
        // Takes no intent data, so the fragment is the same on every creation.
        return MyExperienceListFragment.newInstance();
    }

    public static Intent newIntent(Activity referrer) {
        return new Intent(referrer, MyExperienceListActivity.class);
    }

    // ///////////////////////////////////
    // Listeners
    // ///////////////////////////////////

    @Override
    public void onMyConnectionsSelected() {
        // Opens the connections grid.
        startActivity(ConnectionsGridActivity.newIntent(this));
    }

    @Override
    public void onMyPostsSelected() {
        // Opens the forum list with allowSelect set to true.
        startActivity(ForumListActivity.newIntent(this, true));
    }
}
