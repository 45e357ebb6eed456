/*
 * Shows the connections grid fragment in a drawer screen, and its static newIntent builds a plain
 * launch intent with no extras.
 */
package com.cynefen.bimoo.activities;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.cynefen.bimoo.fragments.ConnectionsGridFragment;

public class ConnectionsGridActivity extends DrawerActivity {
	
	@Override
	protected Fragment createFragment() {
		return ConnectionsGridFragment.newInstance();
	}
	
	public static Intent newIntent(final Activity activity) {
		return new Intent(activity, ConnectionsGridActivity.class);
	}
}
