/*
 * Wraps a one-row query as a Callable. It returns the visible post with the latest activity, or
 * null when there is none. The limit of one keeps unique from failing on several matches.
 */
package com.cynefen.bimoo.models;

import com.cynefen.bimoo.BimooApplication;
import com.cynefen.bimoo.GenPost;
import com.cynefen.bimoo.GenPostDao;

import java.util.concurrent.Callable;

// create immutable class to describe the thread loading
final class LatestPostLoader implements Callable<GenPost> {

    LatestPostLoader() {  }

    public GenPost call() {
        return queryLatestPost();
    }

    public GenPost queryLatestPost() {
        return BimooApplication.getInstance().getPostDao().queryBuilder()
                .where(GenPostDao.Properties.hiddenProperty.eq(false))
                .orderDesc(GenPostDao.Properties.lastActivityProperty)
                .limit(1)
                .unique();
    }
}
