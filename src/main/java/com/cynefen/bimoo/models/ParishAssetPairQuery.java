/*
 * Builds a MapAsset and asset list for one parish, falling back to all assets when the parish has
 * none. The parish-filtered query is counted first; a positive count goes straight to
 * MapAsset.pairWithNearby, while zero rebuilds an unfiltered base query and counts it afresh.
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
 * Get a map asset and asset list for the given parish, or from all assets if the parish has
 * none.
 */
final class ParishAssetPairQuery implements Callable<Pair<MapAsset, List<GenMapAsset>>> {
    final Account.Parish parish;

    ParishAssetPairQuery(Account.Parish parish) {
        this.parish = parish;
    }

    @Override
    public Pair<MapAsset, List<GenMapAsset>> call() {
        GenMapAssetDao dao = BimooApplication.getInstance().getMapAssetDao();
        QueryBuilder<GenMapAsset> query = MapAsset.baseQuery(dao).where(
                GenMapAssetDao.Properties.parish.eq(parish.ordinal()));
        long countFound = query.buildCount().count();
        if (countFound > 0) {
            return MapAsset.pairWithNearby(dao, query, countFound);
        }
        QueryBuilder<GenMapAsset> allQuery = MapAsset.baseQuery(dao);
        // A fresh builder is needed because the first one already carries the parish condition.
        return MapAsset.pairWithNearby(dao, allQuery, allQuery.buildCount().count());
    }
}
