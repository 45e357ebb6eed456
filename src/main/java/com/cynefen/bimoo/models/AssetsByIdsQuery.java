/*
 * Loads the visible map assets whose id appears in a caller-supplied list, sorted by title.
 */
package com.cynefen.bimoo.models;

import com.cynefen.bimoo.BimooApplication;
import com.cynefen.bimoo.GenMapAsset;
import com.cynefen.bimoo.GenMapAssetDao;

import de.greenrobot.dao.query.QueryBuilder;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Get active map assets whose IDs have been included in a given list.
 */
final class AssetsByIdsQuery implements Callable<List<GenMapAsset>> {
    /**
     * Raw list of asset ids fed straight into an SQL IN clause; ids with no matching row are
     * simply absent from the result, and a repeated id yields its row once.
     */
    final ArrayList ids;

    AssetsByIdsQuery(ArrayList ids) {
        this.ids = ids;
    }

    @Override
    public List<GenMapAsset> call() {
        GenMapAssetDao dao = BimooApplication.getInstance().getMapAssetDao();
        QueryBuilder<GenMapAsset> queryBuilder = dao.queryBuilder().where(
                GenMapAssetDao.Properties.id.in(ids))
                .where(GenMapAssetDao.Properties.hidden.eq(false))
                .orderAsc(GenMapAssetDao.Properties.title);
        return queryBuilder.build().list();
    }
}
