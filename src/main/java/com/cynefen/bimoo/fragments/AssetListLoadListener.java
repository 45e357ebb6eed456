/*
 * Converts the list returned by an asynchronous map-asset query to typed map assets and hands it
 * to the new-post fragment; a failed query is logged and the fragment gets nothing.
 */
package com.cynefen.bimoo.fragments;

import com.crashlytics.android.Crashlytics;
import com.cynefen.bimoo.models.MapAsset;

import de.greenrobot.dao.async.AsyncDaoException;
import de.greenrobot.dao.async.AsyncOperation;
import de.greenrobot.dao.async.AsyncOperationListener;

import java.util.List;

class AssetListLoadListener implements AsyncOperationListener {
    final NewPostFragment fragment;

    AssetListLoadListener(NewPostFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAsyncOperationCompleted(AsyncOperation operation) {
        try {
            // Raw List cast because getResult returns Object.
            List<MapAsset> queried = MapAsset.castList((List) operation.getResult());
            fragment.onPoiListLoaded(queried);
        } catch (AsyncDaoException e) {
            Crashlytics.logException(e);
        }
    }
}
