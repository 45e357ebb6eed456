/*
 * Receives the result of an asynchronous map-asset query and, when an asset was found, binds it
 * into the given details view and keeps its title on the fragment for later bookmarking.
 */
package com.cynefen.bimoo.fragments;

import android.view.View;

import com.crashlytics.android.Crashlytics;
import com.cynefen.bimoo.models.MapAsset;

import de.greenrobot.dao.async.AsyncDaoException;
import de.greenrobot.dao.async.AsyncOperation;
import de.greenrobot.dao.async.AsyncOperationListener;

class AssetDetailsLoadListener implements AsyncOperationListener {
    final AssetDetailsFragment fragment;
    final View view;

    AssetDetailsLoadListener(AssetDetailsFragment fragment, View view) {
        this.fragment = fragment;
        this.view = view;
    }

    @Override
    public void onAsyncOperationCompleted(AsyncOperation operation) {
        try {
            fragment.asset = (MapAsset) operation.getResult();
            // A null result leaves the view unbound and the title unchanged, and a query failure
            // is only logged to Crashlytics.
            if (fragment.asset != null) {
                fragment.bindAsset(view, fragment.asset);
                fragment.title = fragment.asset.getTitle();
            }
        } catch (AsyncDaoException e) {
            Crashlytics.logException(e);
        }
    }
}
