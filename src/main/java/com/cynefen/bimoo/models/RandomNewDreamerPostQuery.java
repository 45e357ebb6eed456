/*
 * Picks one visible new-dreamer post at random, skipping a given post and the account's own posts,
 * and keeping only posts whose author has the same dream experience as the account. call() simply
 * returns findRandomNewDreamerPost(), which counts the matching rows and then reads one row at a
 * random offset. The count and the read use the same builder, so they share the same filters.
 */
package com.cynefen.bimoo.models;

import com.cynefen.bimoo.BimooApplication;
import com.cynefen.bimoo.GenPost;
import com.cynefen.bimoo.GenPostDao;
import com.cynefen.bimoo.helpers.RandomHelper;

import de.greenrobot.dao.query.QueryBuilder;
import de.greenrobot.dao.query.WhereCondition;

import java.util.concurrent.Callable;

final class RandomNewDreamerPostQuery implements Callable {

    final long excludedPostId;
    final Account account;

    RandomNewDreamerPostQuery(long excludedPostId, Account account) {
        this.excludedPostId = excludedPostId;
        this.account = account;
    }

    @Override
    public Object call() {
        return findRandomNewDreamerPost();
    }

    public GenPost findRandomNewDreamerPost() {
        // The raw condition refers to the post table through greenDAO's alias T. It matches the
        // author's stored experience against the ordinal of the account's dream experience.
        QueryBuilder<GenPost> queryBuilder = BimooApplication.getInstance().getPostDao().queryBuilder()
                .where(GenPostDao.Properties.typeProperty.eq(Post.PostType.NEW_DREAMER.ordinal()))
                .where(GenPostDao.Properties.idProperty.notEq(excludedPostId))
                .where(GenPostDao.Properties.userIdProperty.notEq(account.getUserId()))
                .where(GenPostDao.Properties.hiddenProperty.eq(false))
                .where(new WhereCondition.StringCondition(
                        String.format("exists (select 1 from gen_user g where g._id = T.user_id and experience=%d)",
                                account.getDreamExperience().ordinal())));

        long postCount = queryBuilder.buildCount().count();
        // The count sets the bound passed to RandomHelper.randomInt. When no post matches, null is
        // returned and no second query runs.
        if(postCount > 0) return (Post) queryBuilder.offset(RandomHelper.randomInt(postCount)).limit(1).unique();
        else return null;
    }

}
