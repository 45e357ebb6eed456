package com.cynefen.bimoo.models;

import com.cynefen.bimoo.BimooApplication;
import com.cynefen.bimoo.GenPost;
import com.cynefen.bimoo.GenPostDao;

import java.util.concurrent.Callable;

/**
 * Looks up the most recently active visible photo post of a given map asset.
 */
final class LatestPhotoPostQuery implements Callable {

    final long mapAssetId;

    LatestPhotoPostQuery(long mapAssetId) {
        this.mapAssetId = mapAssetId;
    }

    @Override
    public Object call() {
        return findLatestPhoto();
    }

    /**
     * unique() on limit 1 yields null when nothing matches.
     */
    public GenPost findLatestPhoto() {
        return BimooApplication.getInstance().getPostDao().queryBuilder()
                .where(GenPostDao.Properties.typeProperty.eq(Post.PostType.PHOTO.ordinal()))
                .where(GenPostDao.Properties.mapAssetIdProperty.eq(mapAssetId))
                .where(GenPostDao.Properties.hiddenProperty.eq(false))
                .orderDesc(GenPostDao.Properties.lastActivityProperty)
                .limit(1).unique();
    }
}
