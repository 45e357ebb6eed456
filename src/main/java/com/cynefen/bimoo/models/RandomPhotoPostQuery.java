/*
 * Picks one random visible photo post other than the given id by counting matches and fetching one
 * row at offset RandomHelper.randomInt(count); it returns null when no other photo post exists.
 */
package com.cynefen.bimoo.models;

import com.cynefen.bimoo.BimooApplication;
import com.cynefen.bimoo.GenPost;
import com.cynefen.bimoo.GenPostDao;

import com.cynefen.bimoo.helpers.RandomHelper;

import de.greenrobot.dao.query.QueryBuilder;

import java.util.concurrent.Callable;

/**
 * Pick a random post with an image that is not equal to the given ID.
 */
final class RandomPhotoPostQuery implements Callable<GenPost> {
    final long excludedId;

    RandomPhotoPostQuery(long excludedId) {
        this.excludedId = excludedId;
    }

    @Override
    public GenPost call() {
        QueryBuilder<GenPost> queryBuilder = BimooApplication.getInstance().getPostDao().queryBuilder()
                .where(GenPostDao.Properties.typeProperty.eq(Post.PostType.PHOTO.ordinal()))
                .where(GenPostDao.Properties.idProperty.notEq(excludedId))
                .where(GenPostDao.Properties.hiddenProperty.eq(false));

        // Counting first lets an empty result skip the fetch; with a single photo post whose id
        // equals excludedId, count is 0 and null is returned.
        long count = queryBuilder.buildCount().count();
        Post post = null;
        if (count > 0) {
            post = (Post) queryBuilder.offset(RandomHelper.randomInt(count))
                    .limit(1)
                    .unique();
        }

        return post;
    }
}
