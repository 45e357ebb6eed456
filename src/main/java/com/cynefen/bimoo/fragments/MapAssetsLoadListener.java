/*
 * Handles an asynchronous asset load for the map by hiding any open callout before replacing the
 * fragment's assets with the result. A failed operation is logged, and in that case the callout is
 * left as it was.
 */
package com.cynefen.bimoo.fragments;

import com.crashlytics.android.Crashlytics;
import com.cynefen.bimoo.models.MapAsset;

import de.greenrobot.dao.async.AsyncDaoException;
import de.greenrobot.dao.async.AsyncOperation;
import de.greenrobot.dao.async.AsyncOperationListener;

import java.util.List;

class MapAssetsLoadListener implements AsyncOperationListener {

    final MapFragment fragment;

    MapAssetsLoadListener(MapFragment fragment) {
        this.fragment = fragment;
    }

    public void onAsyncOperationCompleted(AsyncOperation op) {
        try {
            List<MapAsset> assets = MapAsset.castList((List) op.getResult());

            fragment.hideCallout();

            fragment.setAssets(assets);
        } catch (AsyncDaoException exception) {
            Crashlytics.logException(exception);
        }
    }
}
