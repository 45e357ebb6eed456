/*
 * Receives the result of an asynchronous around-town keyword search, passes the per-type match
 * counts to the list fragment, and logs the search to analytics. A failed query is reported to
 * Crashlytics and leaves the view unchanged.
 */
package com.cynefen.bimoo.fragments;

import com.crashlytics.android.Crashlytics;
import com.cynefen.bimoo.helpers.AnalyticsHelper;
import com.cynefen.bimoo.models.MapAsset;

import de.greenrobot.dao.async.AsyncDaoException;
import de.greenrobot.dao.async.AsyncOperation;
import de.greenrobot.dao.async.AsyncOperationListener;

import java.util.HashMap;

/**
 * Update the view with match counts from query.
 */
class AroundTownSearchListener implements AsyncOperationListener {

	final String keyword;
	final AroundTownListFragment placesFragment;

	AroundTownSearchListener(final AroundTownListFragment fragment,
							 final String keyword) {
		this.placesFragment = fragment;
		this.keyword = keyword;
	}

	@Override
	public void onAsyncOperationCompleted(AsyncOperation operation) {
		try {
			// The operation result is expected to map each asset type to its match count. A null
			// result skips both the view update and the analytics event.
			@SuppressWarnings("unchecked")
			HashMap<MapAsset.MapAssetType, Integer> matches = (HashMap<MapAsset.MapAssetType, Integer>) 
				operation.getResult();
			if (matches != null) {
				placesFragment.updateMatchCounts(matches);      

		        // The logged count is the number of asset types in the map, not the sum of
		        // matches; for example, {A=3, B=5} logs "2".
		        AnalyticsHelper.logEvent("AroundTownSearch", 
		        		"keyword", keyword,
		        		"count", String.valueOf(matches.size()));
			}
		} catch (AsyncDaoException x) {
			Crashlytics.logException(x);
		}
	}
}
