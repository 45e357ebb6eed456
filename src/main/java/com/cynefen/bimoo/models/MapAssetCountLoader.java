/*
 * Counts visible map assets of each type whose title or tag line contains a search term, leaving
 * out Wi-Fi spots, and returns the counts keyed by type. The SQL is assembled as text and run as a
 * raw query, and its rows are read through a cursor that the finally block closes. A SQLite error
 * is logged to Crashlytics, and the method then returns whatever the map held so far, which may be
 * empty.
 */
package com.cynefen.bimoo.models;

import android.database.Cursor;
import android.database.sqlite.SQLiteException;

import com.crashlytics.android.Crashlytics;
import com.cynefen.bimoo.BimooApplication;
import com.cynefen.bimoo.GenMapAssetDao;

import java.util.HashMap;
import java.util.concurrent.Callable;

final class MapAssetCountLoader implements Callable<HashMap<MapAsset.MapAssetType, Integer>> {

    public final String term;

    MapAssetCountLoader(String term) {
        this.term = term;
    }

    public HashMap<MapAsset.MapAssetType, Integer> call() {
        return countMapAssetsByType();
    }

    public HashMap<MapAsset.MapAssetType, Integer> countMapAssetsByType() {

        BimooApplication app = BimooApplication.getInstance();
        GenMapAssetDao genMapAssetDao = app.getMapAssetDao();

        // Doubling quotes keeps the term inside the SQL literal, and the % signs make it a
        // substring match, so Joe's becomes %Joe''s%. A null term throws here.
        String searchTerm = String.format("%%%s%%", term.replace("'", "''")); // escape single quotes

        String sql = String.format("SELECT %s, COUNT(1) FROM %s WHERE (%s like '%s' or %s like '%s') AND hidden = 0 AND %s <> %d GROUP BY %s",
                GenMapAssetDao.Properties.type.columnName,
                "GEN_MAP_ASSET",
                GenMapAssetDao.Properties.title.columnName, searchTerm,
                GenMapAssetDao.Properties.tagLine.columnName, searchTerm,
                // exclude Wifi Spots spots
                GenMapAssetDao.Properties.type.columnName, MapAsset.MapAssetType.WIFI_SPOT.ordinal(),
                GenMapAssetDao.Properties.type.columnName);

        HashMap<MapAsset.MapAssetType, Integer> results = new HashMap<MapAsset.MapAssetType, Integer>();

        Cursor cursor = null;

        try {

            // run the sql
            cursor = BimooApplication.getInstance().rawQuery(sql);

            // extract the results
            while (cursor.moveToNext()) {

                // Column 0 is the stored type code and column 1 the group count. A type with no
                // matches gets no key at all rather than a zero.
                MapAsset.MapAssetType type = MapAsset.MapAssetType.fromCode(cursor.getInt(0));

                int count = cursor.getInt(1);

                // put into the map
                results.put(type, count);
            }
        } catch (SQLiteException ex) {
            Crashlytics.logException(ex);
        } finally {

            if (cursor != null)
                cursor.close();
        }

        // results ready
        return results;
    }
}
