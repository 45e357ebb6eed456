/*
 * Handles an asynchronous asset refresh for the map list dialog. The body matches the load
 * listener's: it casts the result and passes it to showAssets, and failures are only logged.
 */
package com.cynefen.bimoo.fragments;

import com.crashlytics.android.Crashlytics;
import com.cynefen.bimoo.models.MapAsset;

import de.greenrobot.dao.async.AsyncDaoException;
import de.greenrobot.dao.async.AsyncOperation;
import de.greenrobot.dao.async.AsyncOperationListener;

import java.util.List;

class MapListDialogRefreshListener implements AsyncOperationListener {

    final MapListDialogFragment fragment;

    MapListDialogRefreshListener(MapListDialogFragment fragment) {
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
