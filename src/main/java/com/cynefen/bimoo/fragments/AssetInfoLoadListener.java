/*
 * Receives the result of an asynchronous greenDAO load of a map asset and hands it to the fragment
 * that started it. For a non-null asset, the fragment binds it into the stored view and sets the
 * activity title from the asset's title and its own hostAssetKey.
 */
package com.cynefen.bimoo.fragments;

import android.view.View;

import com.crashlytics.android.Crashlytics;
import com.cynefen.bimoo.models.MapAsset;

import de.greenrobot.dao.async.AsyncDaoException;
import de.greenrobot.dao.async.AsyncOperation;
import de.greenrobot.dao.async.AsyncOperationListener;

class AssetInfoLoadListener implements AsyncOperationListener {

    final AssetInfoFragment fragment;
    final View view;

    AssetInfoLoadListener(AssetInfoFragment fragment, View view) {
        this.fragment = fragment;
        this.view = view;
    }

    @Override
    public void onAsyncOperationCompleted(AsyncOperation operation) {
        // When the operation failed, getResult throws AsyncDaoException, which is logged to
        // Crashlytics, so a failed or null load leaves the view unbound.
        try {
            MapAsset asset = (MapAsset) operation.getResult();
            if (asset != null) {
                fragment.bindAsset(view, asset);
                fragment.setActivityTitle(asset.getTitle(), fragment.hostAssetKey);
            }
        } catch (AsyncDaoException e) {
            Crashlytics.logException(e);
        }
    }
}
