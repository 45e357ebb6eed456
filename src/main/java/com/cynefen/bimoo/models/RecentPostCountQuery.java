/*
 * Counts visible posts whose last activity is later than Post.getLastSyncTime(), using a greenDAO
 * count query rather than loading rows.
 */
package com.cynefen.bimoo.models;

import com.cynefen.bimoo.BimooApplication;
import com.cynefen.bimoo.GenPost;
import com.cynefen.bimoo.GenPostDao;

import de.greenrobot.dao.query.QueryBuilder;

import java.util.concurrent.Callable;

/**
 * Get the number of visible posts with activity since the last post sync.
 */
final class RecentPostCountQuery implements Callable<Long> {

    @Override
    public Long call() {
        // The strict greater-than below excludes posts whose last activity equals the sync time
        // exactly.
        long lastSync = Post.getLastSyncTime();
        GenPostDao dao = BimooApplication.getInstance().getPostDao();
        QueryBuilder<GenPost> queryBuilder = dao.queryBuilder()
                .where(GenPostDao.Properties.hiddenProperty.eq(false))
                .where(GenPostDao.Properties.lastActivityProperty.gt(lastSync));
        return queryBuilder.count();
    }
}
