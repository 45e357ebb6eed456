/*
 * Counts visible posts per type whose last activity is after the last post sync time, using a raw
 * SQL GROUP BY over GEN_POST and returning a PostType-to-count map. The sync time is written into
 * the SQL text rather than bound, and query errors are logged to Crashlytics with an empty or
 * partial map returned.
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
 * Get the number of new posts by type since the last post sync.
 */
final class PostTypeCountSince implements Callable<HashMap<Post.PostType, Integer>> {

    @Override
    public HashMap<Post.PostType, Integer> call() {
        long lastSync = Post.getLastSyncTime();
        String sql = String.format("SELECT %s, COUNT(1) FROM %s WHERE (%s > '%s') AND hidden = 0 GROUP BY %s",
                GenPostDao.Properties.typeProperty.columnName, "GEN_POST",
                GenPostDao.Properties.lastActivityProperty.columnName, lastSync,
                GenPostDao.Properties.typeProperty.columnName);
        HashMap<Post.PostType, Integer> postCounts = new HashMap<>();
        Cursor cursor = null;
        try {
            cursor = BimooApplication.getInstance().rawQuery(sql);
            while (cursor.moveToNext()) {
                postCounts.put(Post.PostType.fromValue(cursor.getInt(0)), cursor.getInt(1));
            }
        } catch (SQLiteException e) {
            Crashlytics.logException(e);
        } finally {
            if (cursor != null) {
                // Closing in finally releases the cursor whether the loop finishes or the query
                // throws.
                cursor.close();
            }
        }
        return postCounts;
    }
}
