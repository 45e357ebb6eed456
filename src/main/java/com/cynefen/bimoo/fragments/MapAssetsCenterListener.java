/*
 * Handles an asynchronous asset query for the map. The result list is cast and handed to the map
 * fragment, and then the tap overlay is placed at the location given when this listener was built.
 * Failures are logged and leave both the assets and the overlay unchanged.
 */
package com.cynefen.bimoo.fragments;

import com.crashlytics.android.Crashlytics;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.cynefen.bimoo.models.MapAsset;

import de.greenrobot.dao.async.AsyncDaoException;
import de.greenrobot.dao.async.AsyncOperation;
import de.greenrobot.dao.async.AsyncOperationListener;

import java.util.List;

class MapAssetsCenterListener implements AsyncOperationListener {

    final MapFragment fragment;
    final LatLng location;

    MapAssetsCenterListener(MapFragment fragment, LatLng location) {
        this.fragment = fragment;
        this.location = location;
    }

    public void onAsyncOperationCompleted(AsyncOperation op) {
        try {
            List<MapAsset> assets = MapAsset.castList((List) op.getResult());

            fragment.setAssets(assets);

            fragment.setTapOverlay(location);
        } catch (AsyncDaoException exception) {
            Crashlytics.logException(exception);
        }
    }
}
