package com.cynefen.bimoo.models;

import com.cynefen.bimoo.BimooApplication;
import com.cynefen.bimoo.GenPost;
import com.cynefen.bimoo.GenPostDao;

import java.util.concurrent.Callable;

/**
 * postId is matched against the map asset id column. Returns that asset's visible post with the
 * latest activity, or null.
 */
final class PostByIdLoader implements Callable<GenPost> {

    final long postId;

    PostByIdLoader(long postId) {
        this.postId = postId;
    }

    public GenPost call() {
        return queryPost();
    }

    public GenPost queryPost() {
        return (GenPost)BimooApplication.getInstance().getPostDao().queryBuilder()
                .where(GenPostDao.Properties.mapAssetIdProperty.eq(postId))
                .where(GenPostDao.Properties.hiddenProperty.eq(false))
                .orderDesc(GenPostDao.Properties.lastActivityProperty)
                .limit(1)
                .unique();
    }
}
