/*
 * Adds validation, lookup, persistence and display helpers to the generated comment entity. The
 * loaders take a list of ids and drop hidden rows through one shared query builder. They return
 * rows in ascending order of last activity, and one of them also keeps only version 2 rows.
 */
package com.cynefen.bimoo.models;

import com.cynefen.bimoo.BimooApplication;
import com.cynefen.bimoo.GenComment;
import com.cynefen.bimoo.GenCommentDao;

import de.greenrobot.dao.query.QueryBuilder;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.ocpsoft.prettytime.PrettyTime;

public class Comment extends GenComment {

    private boolean mine;

    /**
     * Valid when the content has non-whitespace text and the post id is positive.
     */
    public boolean isValid() {
        return getContent() != null && !getContent().trim().isEmpty() && getPostId() > 0;
    }

    public static Comment findById(Long id) {
        return (Comment) BimooApplication.getInstance().getCommentDao().load(id);
    }

    /**
     * Casts the same list through a wildcard without copying it or checking its elements.
     */
    public static List<Comment> asComments(List<GenComment> comments) {
        return (List<Comment>) ((List<?>) comments);
    }

    public void save() {
        BimooApplication.getInstance().getCommentDao().insertOrReplace(this);
    }

    public String getRelativeDate() {
        Date date = getLastActivity();
        return (date == null) ? "" : new PrettyTime().format(date);
    }

    public User getAuthor() {
        return (User) getUser();
    }

    /**
     * Compares this comment's user id with that of the current Account.
     */
    public boolean isMine() {
        return Account.getCurrent().getUserId() == getUserId();
    }

    /**
     * The result follows last activity, not the order of ids; ids with no row, or with a hidden
     * row, are left out.
     */
    public static List<Comment> loadOrdered(ArrayList<Long> ids) {
        return Comment.asComments(queryForIds(ids).
                orderAsc(GenCommentDao.Properties.lastActivity).list());
    }

    public static List<Comment> loadCompleted(ArrayList<Long> ids) {
        return Comment.asComments(
                queryForIds(ids).
                        where(GenCommentDao.Properties.version.eq(2)).
                        orderAsc(GenCommentDao.Properties.lastActivity).
                        list());
    }

    /**
     * Successive where calls on a greenDAO QueryBuilder are combined with AND, so callers can add
     * further conditions.
     */
    private static QueryBuilder queryForIds(ArrayList<Long> ids) {
        return BimooApplication.getInstance().getCommentDao().queryBuilder().
                where(GenCommentDao.Properties.id.in(ids)).
                where(GenCommentDao.Properties.hidden.eq(false));
    }

}
