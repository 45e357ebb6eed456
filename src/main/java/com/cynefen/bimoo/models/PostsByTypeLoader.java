/*
 * Wraps the query for one map asset's visible posts of a given type, newest activity first, as a
 * Callable that Post.loadPostsByTypeAsync runs inside an async transaction.
 */
package com.cynefen.bimoo.models;

import com.cynefen.bimoo.BimooApplication;
import com.cynefen.bimoo.GenPost;
import com.cynefen.bimoo.GenPostDao;

import java.util.List;
import java.util.concurrent.Callable;

final class PostsByTypeLoader implements Callable<List<GenPost>> {

    final long mapAssetId;
    final Post.PostType type;

    /**
     * Both values are fixed at construction, so each query object serves one type and one asset.
     * An UNDEFINED type matches stored code 0.
     */
    PostsByTypeLoader(Post.PostType postType, long mapAssetId) {
        this.type = postType;
        this.mapAssetId = mapAssetId;
    }

    public List<GenPost> call() {
        return queryPostsByType();
    }

    /**
     * Filters on the type ordinal, which equals the stored code for codes 1 to 6, and on the map
     * asset id.
     */
    public List<GenPost> queryPostsByType() {
        return BimooApplication.getInstance().getPostDao().queryBuilder()
                .where(GenPostDao.Properties.typeProperty.eq(type.ordinal()))
                .where(GenPostDao.Properties.mapAssetIdProperty.eq(mapAssetId))
                .where(GenPostDao.Properties.hiddenProperty.eq(false))
                .orderDesc(GenPostDao.Properties.lastActivityProperty)
                .build().list();
    }
}
