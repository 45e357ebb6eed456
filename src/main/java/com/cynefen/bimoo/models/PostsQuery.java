package com.cynefen.bimoo.models;

import com.cynefen.bimoo.BimooApplication;
import com.cynefen.bimoo.GenPost;
import com.cynefen.bimoo.GenPostDao;

import de.greenrobot.dao.query.QueryBuilder;

import java.util.List;
import java.util.concurrent.Callable;

/**
 * Get posts of a certain type, including any matches on the topic title or contents.
 */
final class PostsQuery implements Callable<List<GenPost>> {
    final Post.PostType postType;
    /**
     * Long.MIN_VALUE means no restriction. Any other value is matched against MapAssetId.
     */
    final long mapAssetId;
    final String keyword;
    final String altKeyword;
    /**
     * Passed to the owner filter.
     */
    final boolean own;

    PostsQuery(Post.PostType postType, long mapAssetId, String keyword, String altKeyword, boolean own) {
        this.postType = postType;
        this.mapAssetId = mapAssetId;
        this.keyword = keyword;
        this.altKeyword = altKeyword;
        this.own = own;
    }

    @Override
    public List<GenPost> call() {
        GenPostDao dao = BimooApplication.getInstance().getPostDao();
        QueryBuilder<GenPost> queryBuilder = dao.queryBuilder()
                .where(GenPostDao.Properties.typeProperty.eq(postType.ordinal()))
                .where(GenPostDao.Properties.hiddenProperty.eq(false));
        if (mapAssetId != Long.MIN_VALUE) {
            queryBuilder = queryBuilder.where(GenPostDao.Properties.mapAssetIdProperty.eq(mapAssetId));
        }
        // keyword and altKeyword each add their own OR group, and the groups are combined with
        // AND. With both set, a post must contain each keyword in its title or content.
        if (keyword != null) {
            // add potential keyword matches for content; like() binds the pattern as a parameter,
            // so quotes stay as typed
            String pattern = String.format("%%%s%%", keyword);
            queryBuilder = queryBuilder.whereOr(GenPostDao.Properties.titleProperty.like(pattern),
                    GenPostDao.Properties.contentProperty.like(pattern));
        }
        if (altKeyword != null) {
            // specified alternate keyword, add to the search
            String alt = String.format("%%%s%%", altKeyword);
            queryBuilder = queryBuilder.whereOr(GenPostDao.Properties.titleProperty.like(alt),
                    GenPostDao.Properties.contentProperty.like(alt));
        }
        // apply owner filter; spotlights sort by publish date, other types by last activity
        queryBuilder = (QueryBuilder<GenPost>) Post.applyOwnerFilter(queryBuilder, own).orderDesc(
                postType == Post.PostType.SPOTLIGHT ? GenPostDao.Properties.publishedDateProperty :
                        GenPostDao.Properties.lastActivityProperty);
        return queryBuilder.build().list();
    }
}
