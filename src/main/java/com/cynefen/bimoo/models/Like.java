/*
 * Adds behaviour to the generated GenLike row. Single rows are read and written through the
 * application's like DAO, and list queries return GenLike results that castList re-types as Like.
 * The queries filter likes by post, by the current account's user id, or by a set of ids; a like
 * is treated as the current account's when its user id matches.
 */
package com.cynefen.bimoo.models;

import com.cynefen.bimoo.BimooApplication;
import com.cynefen.bimoo.GenLike;
import com.cynefen.bimoo.GenLikeDao;

import de.greenrobot.dao.query.QueryBuilder;

import java.util.ArrayList;
import java.util.List;

import org.ocpsoft.prettytime.PrettyTime;

public class Like extends GenLike {

    private boolean mine;

    public static Like findById(Long id) {
        // The greenDAO load looks up the row by primary key and gives null when no row has that
        // id.
        return (Like) BimooApplication.getInstance().getLikeDao().load(id);
    }

    public void save() {
        // Inserts a new row, or overwrites the row that has the same key.
        BimooApplication.getInstance().getLikeDao().insertOrReplace(this);
    }

    /**
     * Gives an empty string when there is no activity date; otherwise PrettyTime turns the date
     * into relative wording measured from now.
     */
    public String getTimeAgo() {
        if (getLastActivity() == null) {
            return "";
        } else {
            return new PrettyTime().format(getLastActivity());
        }
    }

    public User getUser() {
        return (User) getGenUser();
    }


    /**
     * Whether this like was made by the current account.
     */
    public boolean isOwn() {
        Account account = Account.getCurrent();
        return account.getUserId() == this.getUserId();
    }

    /**
     * Only the likes that are not hidden, among the given ids, are returned, ordered from the
     * oldest last activity to the newest.
     */
    public static List<Like> loadByIds(ArrayList<Long> ids) {
        return castList(
                BimooApplication.getInstance().getLikeDao().queryBuilder()
                        .where(GenLikeDao.Properties.id.in(ids))
                        .where(GenLikeDao.Properties.hidden.eq(false))
                        .orderAsc(GenLikeDao.Properties.lastActivity)
                        .list());
    }

    /**
     * Counts every like this account has on the post, hidden ones included, so a hidden like still
     * makes this return false.
     */
    public static boolean isUnliked(long postId) {
        GenLikeDao dao = BimooApplication.getInstance().getLikeDao();
        Account account = Account.getCurrent();
        QueryBuilder<GenLike> query = dao.queryBuilder()
                .where(GenLikeDao.Properties.postId.eq(postId))
                .where(GenLikeDao.Properties.userId.eq(account.getUserId()));
        return (query.count() == 0);
    }

    // cast the query results here once for easier manipulation
    public static List<Like> castList(List<GenLike> result) {
        // The list is re-typed rather than converted, so each element must really be a Like when
        // it is read.
        return (List<Like>) (List<?>) result;
    }
}
