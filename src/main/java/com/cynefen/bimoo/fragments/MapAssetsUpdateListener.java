/*
 * Handles an asynchronous asset update by replacing the map fragment's assets with the result. The
 * callout and overlays are not touched here, and a failed operation is only logged.
 */
package com.cynefen.bimoo.fragments;

import com.crashlytics.android.Crashlytics;
import com.cynefen.bimoo.models.MapAsset;

import de.greenrobot.dao.async.AsyncDaoException;
import de.greenrobot.dao.async.AsyncOperation;
import de.greenrobot.dao.async.AsyncOperationListener;

import java.util.List;

class MapAssetsUpdateListener implements AsyncOperationListener {

    final MapFragment fragment;

    MapAssetsUpdateListener(MapFragment fragment) {
        this.fragment = fragment;
    }

    public void onAsyncOperationCompleted(AsyncOperation op) {
        try {
            List<MapAsset> assets = MapAsset.castList((List) op.getResult());

            fragment.setAssets(assets);
        } catch (AsyncDaoException exception) {
            Crashlytics.logException(exception);
        }
    }
}
