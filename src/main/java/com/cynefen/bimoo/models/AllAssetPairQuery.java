/*
 * Produces a MapAsset paired with an asset list by handing MapAsset.baseQuery, with no extra
 * filter, and its row count to MapAsset.pairWithNearby.
 */
package com.cynefen.bimoo.models;

import android.support.v4.util.Pair;

import com.cynefen.bimoo.BimooApplication;
import com.cynefen.bimoo.GenMapAsset;
import com.cynefen.bimoo.GenMapAssetDao;

import de.greenrobot.dao.query.QueryBuilder;

import java.util.List;
import java.util.concurrent.Callable;

/**
 * Get a map asset and asset list drawn from all assets.
 */
final class AllAssetPairQuery implements Callable<Pair<MapAsset, List<GenMapAsset>>> {

    @Override
    public Pair<MapAsset, List<GenMapAsset>> call() {
        GenMapAssetDao dao = BimooApplication.getInstance().getMapAssetDao();
        QueryBuilder<GenMapAsset> query = MapAsset.baseQuery(dao);
        // The count is taken from the same unfiltered builder that is passed along, so both
        // describe one row set.
        return MapAsset.pairWithNearby(dao, query, query.buildCount().count());
    }
}
