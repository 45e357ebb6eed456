/*
 * Handles an asynchronous asset load for the map list dialog by casting the result list and
 * passing it to showAssets. A failed operation is only logged, and the dialog keeps what it
 * already shows.
 */
package com.cynefen.bimoo.fragments;

import com.crashlytics.android.Crashlytics;
import com.cynefen.bimoo.models.MapAsset;

import de.greenrobot.dao.async.AsyncDaoException;
import de.greenrobot.dao.async.AsyncOperation;
import de.greenrobot.dao.async.AsyncOperationListener;

import java.util.List;

class MapListDialogLoadListener implements AsyncOperationListener {

    final MapListDialogFragment fragment;

    MapListDialogLoadListener(MapListDialogFragment fragment) {
        this.fragment = fragment;
    }

    public void onAsyncOperationCompleted(AsyncOperation op) {
        try {
            List<MapAsset> assets = MapAsset.castList((List) op.getResult());

            fragment.showAssets(assets);
        } catch (AsyncDaoException exception) {
            Crashlytics.logException(exception);
        }
    }
}
