/*
 * Finds visible wifi-spot assets near a location in two passes. A database query keeps regular
 * spots inside a square of about 1.24 miles expressed in degrees and mushroom spots inside a wider
 * 1.55-mile square, then a Java loop computes each candidate's distance with
 * MapAsset.distanceMiles and drops regular spots farther than 2.5 miles.
 */
package com.cynefen.bimoo.models;

import com.mapbox.mapboxsdk.geometry.LatLng;
import com.cynefen.bimoo.BimooApplication;
import com.cynefen.bimoo.GenMapAsset;
import com.cynefen.bimoo.GenMapAssetDao;

import de.greenrobot.dao.query.QueryBuilder;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Find nearby Wifi / mushroom stations
 */
final class NearbyWifiQuery implements Callable<List<GenMapAsset>> {
    final LatLng location;

    NearbyWifiQuery(LatLng location) {
        this.location = location;
    }

    @Override
    public List<GenMapAsset> call() {
        GenMapAssetDao dao = BimooApplication.getInstance().getMapAssetDao();
        final float maxWifiDistance = 1.55f; // miles
        final float maxRegularWifiDistance = 1.24f; // miles
        final double milesPerDegree = 69.0;
        // Miles become degrees by dividing by 69: 1.55 / 69 ≈ 0.0225 and 1.24 / 69 ≈ 0.0180, so at
        // latitude 40.0 a regular spot passes only between about 39.982 and 40.018; the same
        // degree span is used for longitude.
        double mushroomRange = maxWifiDistance / milesPerDegree;
        double regularRange = maxRegularWifiDistance / milesPerDegree;
        double latitude = location.getLatitude();
        double longitude = location.getLongitude();

        QueryBuilder<GenMapAsset> query = dao.queryBuilder()
                .where(GenMapAssetDao.Properties.hidden.eq(false))
                .where(GenMapAssetDao.Properties.type.eq(MapAsset.MapAssetType.WIFI_SPOT.ordinal()))
                .whereOr(dao.queryBuilder().and(
                        GenMapAssetDao.Properties.wifiType.eq(MapAsset.WifiType.REGULAR.ordinal()),
                        GenMapAssetDao.Properties.latitude.between(latitude - regularRange, latitude + regularRange),
                        GenMapAssetDao.Properties.longitude.between(longitude - regularRange, longitude + regularRange)),
                        dao.queryBuilder().and(
                                GenMapAssetDao.Properties.wifiType.eq(MapAsset.WifiType.MUSHROOM.ordinal()),
                                GenMapAssetDao.Properties.latitude.between(
                                        latitude - mushroomRange, latitude + mushroomRange),
                                GenMapAssetDao.Properties.longitude.between(
                                        longitude - mushroomRange, longitude + mushroomRange)));
        List<GenMapAsset> candidates = query.build().list();
        // Removal happens on this copy while the original list is iterated, which avoids a
        // ConcurrentModificationException.
        List<GenMapAsset> wifiSpots = new ArrayList<>(candidates);
        // filter out regular Wifi stations that are too far away from the location
        for (GenMapAsset genAsset : candidates) {
            // Each row is cast to MapAsset; a row of another class would throw ClassCastException
            // here.
            MapAsset wifiSpot = (MapAsset) genAsset;
            double distance = MapAsset.distanceMiles(wifiSpot.getLatLng(), location);
            if (wifiSpot.isRegularWifi() && distance > 2.5) {
                wifiSpots.remove(wifiSpot);
            }
        }

        return wifiSpots;
    }
}
