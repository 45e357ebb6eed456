/*
 * Adds display and persistence helpers to the generated bookmark entity, which points at a post or
 * a map asset. The date helper reads last activity from the post when present, otherwise from the
 * map asset. Loading all bookmarks runs in a greenDAO async session whose listener is called on
 * the main thread, saving inserts a row, and a raw SQL count joins bookmarks to posts by author.
 */
package com.cynefen.bimoo.models;

import android.database.Cursor;
import android.database.sqlite.SQLiteException;

import com.crashlytics.android.Crashlytics;
import com.cynefen.bimoo.BimooApplication;
import com.cynefen.bimoo.GenBookmark;
import com.cynefen.bimoo.GenBookmarkDao;
import com.cynefen.bimoo.GenPostDao;

import de.greenrobot.dao.async.AsyncOperationListener;
import de.greenrobot.dao.async.AsyncSession;

import java.util.Date;
import java.util.List;

import org.ocpsoft.prettytime.PrettyTime;

public class Bookmark extends GenBookmark {

    public String getRelativeDate() {
        Date date;
        if (getPost() != null) {
            date = getPost().getLastActivity();
        } else {
            // With no post, the map asset is assumed present; a bookmark with neither throws
            // NullPointerException here.
            date = getMapAsset().getLastActivity();
        }
        return (date == null) ? "" : new PrettyTime().format(date);
    }

    public boolean hasPost() {
        return getPost() != null;
    }

    public boolean hasTarget() {
        return getMapAsset() != null;
    }

    public Post getPostModel() {
        return (Post) getPost();
    }

    public static void loadAllAsync(AsyncOperationListener listener) {
        newAsyncSession(listener).callInTx(new BookmarksLoader());
    }

    /**
     * Unchecked cast of the same list through a wildcard, with no copy; an element that is not a
     * Bookmark fails only when it is read as one.
     */
    public static List<Bookmark> asBookmarks(List<GenBookmark> bookmarks) {
        return (List<Bookmark>) ((List<?>) bookmarks);
    }

    /**
     * True when the row id returned by insert is positive.
     */
    public boolean save() {
        return BimooApplication.getInstance().getBookmarkDao().insert(this) > 0;
    }

    private static AsyncSession newAsyncSession(final AsyncOperationListener listener) {
        AsyncSession session = BimooApplication.getInstance().getBookmarkDao().getSession().startAsyncSession();
        session.setListenerMainThread(listener);
        return session;
    }

    /**
     * Column names come from the generated DAO properties. A null userId is formatted as the text
     * null, so the comparison matches nothing and the count is 0.
     */
    public static int countOnPostsByUser(Long userId) {
        // Counts bookmarks on posts written by the user with the given id.
        String countQuery = String.format("SELECT COUNT(1) FROM %s b INNER JOIN %s p on p.%s = b.%s WHERE p.%s = %d",
                "GEN_BOOKMARK", "GEN_POST", GenPostDao.Properties.idProperty.columnName,
                GenBookmarkDao.Properties.postId.columnName, GenPostDao.Properties.userIdProperty.columnName, userId);
        Cursor cursor = null;
        int count = 0;
        try {
            cursor = BimooApplication.getInstance().rawQuery(countQuery);
            // COUNT without GROUP BY yields exactly one row, so the first move lands on it; on
            // SQLiteException the count stays 0.
            cursor.moveToNext();
            count = cursor.getInt(0);
        } catch (SQLiteException e) {
            Crashlytics.logException(e);
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return count;
    }
}
