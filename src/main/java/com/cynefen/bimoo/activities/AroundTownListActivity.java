/*
 * Hosts the around-town list fragment in a drawer screen and, when that fragment reports a chosen
 * item, opens the map activity for that item and its keyword.
 */
package com.cynefen.bimoo.activities;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.cynefen.bimoo.fragments.AroundTownListFragment;
import com.cynefen.bimoo.fragments.AssetSelectionCallback;
import com.cynefen.bimoo.models.AroundTownItem;

public class AroundTownListActivity extends
        DrawerActivity implements AssetSelectionCallback {

	@Override
	protected Fragment createFragment() {
		return AroundTownListFragment.newInstance();
	}
	
	/**
	 * Carries no extras, because the list fragment is built without arguments.
	 */
	public static Intent newIntent(final Activity activity){
		return new Intent(activity, AroundTownListActivity.class);
	}
	
	@Override
	public void onAssetSelected(AroundTownItem item, String keyword) {
		startActivity(MapActivity.newIntent(this, item, keyword));
	}
}
