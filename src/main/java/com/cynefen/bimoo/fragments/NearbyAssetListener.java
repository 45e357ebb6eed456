/*
 * Handles an asynchronous query for assets near a given asset. An empty result shows an alert.
 * Otherwise the tap overlay is set around the asset, coverage overlays are drawn for the nearby
 * assets, and the asset is shown together with them. Failures are only logged.
 */
package com.cynefen.bimoo.fragments;

import com.crashlytics.android.Crashlytics;
import com.cynefen.bimoo.R;
import com.cynefen.bimoo.helpers.CroutonHelper;
import com.cynefen.bimoo.models.MapAsset;

import de.greenrobot.dao.async.AsyncDaoException;
import de.greenrobot.dao.async.AsyncOperation;
import de.greenrobot.dao.async.AsyncOperationListener;

import java.util.List;

class NearbyAssetListener implements AsyncOperationListener {

    final MapFragment fragment;
    final MapAsset mapAsset;

    NearbyAssetListener(MapFragment fragment, MapAsset mapAsset) {
        this.fragment = fragment;
        this.mapAsset = mapAsset;
    }

    public void onAsyncOperationCompleted(AsyncOperation op) {
        try {
            List<MapAsset> nearbyAssets = MapAsset.castList((List) op.getResult());
            // A null list and an empty list are treated alike and both show the alert.
            if (nearbyAssets == null || nearbyAssets.size() <= 0) {
                CroutonHelper.showAlert(fragment.getActivity(), R.string.no_wifi_coverage);
            } else {
                fragment.setTapOverlayWithRadius(mapAsset.getLatLng(), 1.24f);

                fragment.addCoverageOverlays(nearbyAssets);

                // The asset is appended after the coverage overlays are built, so it is in
                // setAssets but gets no overlay of its own.
                nearbyAssets.add(mapAsset);
                fragment.setAssets(nearbyAssets);
            }
        } catch (AsyncDaoException exception) {
            Crashlytics.logException(exception);
        }
    }
}
