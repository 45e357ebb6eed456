/*
 * Drawer home screen. On creation it sends AppsFlyer tracking. On each resume it reloads the
 * unread message count and, if an "index" extra is present, selects that drawer item once. It
 * leaves the drawer indicator unchanged, resets the main title after Back, and counts unread
 * messages with a MainMessageCountListener instead of the base class's sound listener.
 */
package com.cynefen.bimoo.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.appsflyer.AppsFlyerLib;
import com.cynefen.bimoo.R;
import com.cynefen.bimoo.events.MessagesChangedEvent;
import com.cynefen.bimoo.models.Message;

public class MainActivity extends DrawerActivity {
    public static String TAG = "MainActivity";

    public static Intent newIntent(Activity referrer) {
        return new Intent(referrer, MainActivity.class);
    }

    public static Intent newIntent(Activity referrer, int index) {
        Intent intent = new Intent(referrer, MainActivity.class);
        intent.putExtra("index", index);
        return intent;
    }

    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Runs on every creation of this activity, including recreation after a rotation.
		AppsFlyerLib.sendTracking(getApplicationContext());
	}

    @Override
    protected void onResume() {
        super.onResume();
        loadMessageCount();
        // Integer.MIN_VALUE marks a missing extra; any real index is greater. Removing the extra
        // after use keeps a later resume, such as returning from another screen, from selecting
        // the item again.
        int index = getIntent().getIntExtra("index", Integer.MIN_VALUE);
        if (index > Integer.MIN_VALUE) {
            selectDrawerItem(index);
            getIntent().removeExtra("index");
        }
    }

    // ///////////////////////////////////
    // Methods
    // ///////////////////////////////////

    @Override
    protected void enableDrawerIndicator() {

    }

    @Override
    protected void disableDrawerIndicator() {

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Runs after the default Back handling, which may already have finished the activity.
        setTitle(getResources().getString(R.string.title_activity_main));
    }

    @Override
    public void onEventMainThread(MessagesChangedEvent e) {
        // Uses MainMessageCountListener in place of the base class's MessageSoundListener.
        Message.loadUnreadCount(new MainMessageCountListener(this));
    }

}
