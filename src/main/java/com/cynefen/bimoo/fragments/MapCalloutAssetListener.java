/*
 * Handles an asynchronous load of one MapAsset for a callout and binds it into the callout view
 * supplied when the listener was built. A null asset leaves the view as it was, and a failed
 * operation is only logged to Crashlytics.
 */
package com.cynefen.bimoo.fragments;

import android.view.View;

import com.crashlytics.android.Crashlytics;
import com.cynefen.bimoo.models.MapAsset;

import de.greenrobot.dao.async.AsyncDaoException;
import de.greenrobot.dao.async.AsyncOperation;
import de.greenrobot.dao.async.AsyncOperationListener;

class MapCalloutAssetListener implements AsyncOperationListener {

    final MapCalloutFragment fragment;
    final View calloutView;

    MapCalloutAssetListener(MapCalloutFragment fragment, View calloutView) {
        this.fragment = fragment;
        this.calloutView = calloutView;
    }

    public void onAsyncOperationCompleted(AsyncOperation op) {
        try {
            MapAsset asset = (MapAsset) op.getResult();
            if (asset != null) {
                fragment.bindAsset(calloutView, asset);
            }
        } catch (AsyncDaoException exception) {
            Crashlytics.logException(exception);
        }
    }
}
