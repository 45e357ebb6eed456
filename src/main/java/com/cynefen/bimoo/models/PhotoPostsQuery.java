package com.cynefen.bimoo.models;

import com.cynefen.bimoo.BimooApplication;
import com.cynefen.bimoo.GenPost;
import com.cynefen.bimoo.GenPostDao;
import com.cynefen.bimoo.jobs.AppConfig;

import de.greenrobot.dao.query.QueryBuilder;

import java.util.List;
import java.util.concurrent.Callable;

/**
 * Find all posts that do contain an image.
 */
final class PhotoPostsQuery implements Callable<List<GenPost>> {
    /**
     * True keeps only the current user's posts and drops the search and the fetch limit.
     */
    final boolean own;
    final String searchText;

    PhotoPostsQuery(boolean own, String searchText) {
        this.own = own;
        this.searchText = searchText;
    }

    @Override
    public List<GenPost> call() {
        GenPostDao dao = BimooApplication.getInstance().getPostDao();
        QueryBuilder<GenPost> queryBuilder = dao.queryBuilder().where(
                GenPostDao.Properties.typeProperty.eq(Post.PostType.PHOTO.ordinal()))
                .where(GenPostDao.Properties.hiddenProperty.eq(false))
                .orderDesc(GenPostDao.Properties.publishedDateProperty);
        // The owner filter is applied before any search condition or limit.
        queryBuilder = (QueryBuilder<GenPost>) Post.applyOwnerFilter(queryBuilder, own);

        // search and limit the fetch size only when not own
        if (!own) {
            if (searchText != null) {
                // add potential keyword matches for content; like() binds the pattern as a
                // parameter, so quotes stay as typed
                String pattern = String.format("%%%s%%", searchText);
                // Only titles are searched, not content.
                queryBuilder = queryBuilder.where(GenPostDao.Properties.titleProperty.like(pattern));
            }
            // Limits filtered results to the configured photo fetch size, newest published first.
            queryBuilder = queryBuilder.limit(AppConfig.getPhotoFetchSize());
        }

        return queryBuilder.build().list();
    }
}
