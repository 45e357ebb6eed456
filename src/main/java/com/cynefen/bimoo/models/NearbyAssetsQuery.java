/*
 * Looks up map assets near a given LatLng by passing the asset DAO and the location to
 * MapAsset.findNearbyAssets and returning its list unchanged.
 */
package com.cynefen.bimoo.models;

import com.mapbox.mapboxsdk.geometry.LatLng;
import com.cynefen.bimoo.BimooApplication;
import com.cynefen.bimoo.GenMapAsset;
import com.cynefen.bimoo.GenMapAssetDao;

import java.util.List;
import java.util.concurrent.Callable;

/**
 * Get assets near the specified location.
 */
final class NearbyAssetsQuery implements Callable<List<GenMapAsset>> {
    /**
     * Point the search is centered on; it is passed through as given.
     */
    final LatLng location;

    NearbyAssetsQuery(LatLng location) {
        this.location = location;
    }

    @Override
    public List<GenMapAsset> call() {
        GenMapAssetDao dao = BimooApplication.getInstance().getMapAssetDao();
        return MapAsset.findNearbyAssets(dao, location);
    }
}
