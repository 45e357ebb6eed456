/*
 * Counts visible posts per type whose title or content contains the search text, using one raw SQL
 * GROUP BY over GEN_POST. The LIKE pattern is bound twice as a parameter, each result row becomes
 * a PostType key with its count, and an SQLiteException is logged to Crashlytics, leaving whatever
 * was collected so far.
 */
package com.cynefen.bimoo.models;

import android.database.Cursor;
import android.database.sqlite.SQLiteException;

import com.crashlytics.android.Crashlytics;
import com.cynefen.bimoo.BimooApplication;
import com.cynefen.bimoo.GenPostDao;

import java.util.HashMap;
import java.util.concurrent.Callable;

/**
 * Get the count of posts of each type that match the given search terms.
 */
final class PostTypeCountSearch implements Callable<HashMap<Post.PostType, Integer>> {
    final String searchText;

    PostTypeCountSearch(String searchText) {
        this.searchText = searchText;
    }

    @Override
    public HashMap<Post.PostType, Integer> call() {
        GenPostDao dao = BimooApplication.getInstance().getPostDao();
        // Wraps the text in % for a substring match, so "surf" becomes %surf%; a null searchText
        // is formatted as the text null.
        String searchPattern = String.format("%%%s%%", searchText);
        String sql = String.format("SELECT %s, COUNT(1) FROM %s WHERE (%s like ? or %s like ?) AND hidden = 0 GROUP BY %s",
                GenPostDao.Properties.typeProperty.columnName, "GEN_POST",
                GenPostDao.Properties.titleProperty.columnName,
                GenPostDao.Properties.contentProperty.columnName,
                GenPostDao.Properties.typeProperty.columnName);
        HashMap<Post.PostType, Integer> postCounts = new HashMap<>();
        Cursor cursor = null;
        try {
            cursor = dao.getDatabase().rawQuery(sql, new String[]{searchPattern, searchPattern});
            while (cursor.moveToNext()) {
                // Column 0 is the type value and column 1 its count; types with no matching posts
                // get no entry rather than a zero.
                postCounts.put(Post.PostType.fromValue(cursor.getInt(0)), cursor.getInt(1));
            }
        } catch (SQLiteException e) {
            Crashlytics.logException(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return postCounts;
    }
}
