/*
 * Shows one asset's details in a drawer screen, taking the asset id, photo flag and Near mode from
 * the launching intent or, for a view intent, from a deep-link URI. Selections reported by the
 * details fragment become navigation: posts, new posts and zoomed photos go through
 * ActivityNavigator, and Near choices open the map.
 */
package com.cynefen.bimoo.activities;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.cynefen.bimoo.fragments.AssetDetailsFragment;
import com.cynefen.bimoo.fragments.AssetSelectionListener;
import com.cynefen.bimoo.fragments.PostSelectionCallback;
import com.cynefen.bimoo.fragments.PostTypeCallback;
import com.cynefen.bimoo.helpers.AnalyticsHelper;
import com.cynefen.bimoo.helpers.UriHelper;
import com.cynefen.bimoo.models.MapAsset;
import com.cynefen.bimoo.models.MapAsset.Near;
import com.cynefen.bimoo.models.Post.PostType;
import com.cynefen.bimoo.navigation.ActivityNavigator;

public class AssetDetailsActivity extends DrawerActivity
        implements PostSelectionCallback, PostTypeCallback, AssetSelectionListener {
	
	private long assetId;
	
	private boolean showPhotos;
	
	private Near near;
	
	private ActivityNavigator navigator;

	public static Intent newIntent(final Activity activity, long assetId,
	        boolean showPhotos){
		return newIntent(activity, assetId, showPhotos, Near.UNDEFINED);
	}
	
	/**
	 * Near travels as its ordinal under "near_me" and onCreate rebuilds it with Near.fromCode, so
	 * both must agree on the numbering.
	 */
	public static Intent newIntent(final Activity activity, long assetId,
            boolean showPhotos, final Near near){
		Intent intent = new Intent(activity, AssetDetailsActivity.class);
		intent.putExtra("assetId", assetId);
		intent.putExtra("showPhotos", showPhotos);
		intent.putExtra("near_me",  near.ordinal());
		return intent;
	}
	
	@Override
    protected Fragment createFragment() {
	    return AssetDetailsFragment.newInstance(assetId, showPhotos, near);
    }
	
	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		// Missing extras fall back to Long.MIN_VALUE for the id, false for photos and code 0 for
		// Near.
		assetId = getIntent().getLongExtra("assetId", Long.MIN_VALUE);
		showPhotos = getIntent().getBooleanExtra("showPhotos", false);
		near = Near.fromCode(getIntent().getIntExtra("near_me", 0));
		
		String action = getIntent().getAction();
		Uri data = getIntent().getData();
		// A view intent with data replaces the id extra with the one parsed from the URI. An
		// unknown id shows the not-found dialog, but creation still goes on with that id, and the
		// deep link is logged with its referrer.
		if(Intent.ACTION_VIEW.equals(action) && data != null){
			assetId = UriHelper.parseIdFromUri(data);
			if(!MapAsset.existsById(assetId)){
				showItemNotFound(assetId, "UnknownAsset");
			}
			AnalyticsHelper.logEvent("DeepLinking", "source", getReferrer(getIntent()),
					"action", data.toString(), "external", String.valueOf(true));
		}
		
		// The fields are set before this call, so they are ready if createFragment runs during it.
		super.onCreate(savedInstanceState);

		setTitle(null);
        navigator = new ActivityNavigator(this);
	}

	@Override
    public void onPostIdSelected(long postId) {
		navigator.openPostDetails(postId);
    }

	@Override
    public void onPostTypeSelected(final PostType type, final long assetId) {
		navigator.openNewPost(type, assetId);
    }

	@Override
    public void onNearSelected(Near near, final long assetId) {
		startActivity(MapActivity.newIntent(this, near, assetId));
	}

	@Override
    public void onPostSelected(final String url, final String title, final boolean portrait) {
		navigator.openZoomPhoto(url, title, portrait);
    }
}
