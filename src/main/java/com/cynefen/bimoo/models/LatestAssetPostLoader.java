/*
 * Runs one greenDAO query on the application's post table, wrapped as a Callable so the lookup can
 * run wherever a Callable is accepted.
 */
package com.cynefen.bimoo.models;

import com.cynefen.bimoo.BimooApplication;
import com.cynefen.bimoo.GenPost;
import com.cynefen.bimoo.GenPostDao;

import java.util.concurrent.Callable;

/**
 * Returns the visible post of the map asset with the latest activity, or null.
 */
final class LatestAssetPostLoader implements Callable<GenPost> {

    /**
     * Posts are matched on this map asset id.
     */
    final long mapAssetId;

    LatestAssetPostLoader(long mapAssetId) {
        this.mapAssetId = mapAssetId;
    }

    public GenPost call() {
        return queryPost();
    }

    public GenPost queryPost() {
        // Filters on the asset and a false hidden flag, sorts newest activity first and keeps one
        // row; unique() therefore sees at most one row and returns null when the asset has no
        // visible post.
        return BimooApplication.getInstance().getPostDao().queryBuilder()
                .where(GenPostDao.Properties.mapAssetIdProperty.eq(mapAssetId))
                .where(GenPostDao.Properties.hiddenProperty.eq(false))
                .orderDesc(GenPostDao.Properties.lastActivityProperty)
                .limit(1)
                .unique();
    }
}
