/*
 * Fetches one post by id and, when found, loads its comments and likes before handing it back as
 * an Object.
 */
package com.cynefen.bimoo.models;

import com.cynefen.bimoo.BimooApplication;
import com.cynefen.bimoo.GenPost;
import com.cynefen.bimoo.GenPostDao;

import de.greenrobot.dao.query.QueryBuilder;

import java.util.concurrent.Callable;

/**
 * Get the post with the given Id.
 */
final class PostByIdQuery implements Callable<Object> {
    final Long postId;

    PostByIdQuery(Long postId) {
        this.postId = postId;
    }

    @Override
    public Object call() {
        GenPostDao dao = BimooApplication.getInstance().getPostDao();
        QueryBuilder<GenPost> queryBuilder = dao.queryBuilder()
                .where(GenPostDao.Properties.idProperty.eq(postId));
        // unique() yields null when no row matches, and that null is returned as is.
        GenPost post = queryBuilder.build().unique();
        if (post != null) {
            // resolve comments and likes before returning
            post.getComments();
            // Both getters' results are discarded; the calls are made only so the returned post
            // carries its relations already resolved.
            post.getLikes();
        }
        return post;
    }
}
