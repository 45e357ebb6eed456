/*
 * Exercises AppDatabaseHelper against real SQLite files in the app's database directory. One test
 * checks the database start-up leaves behind; the others write an old file by hand through
 * openDirectly, stamp its user version, and open it again through the helper so that the upgrade
 * path runs.
 */
package com.cynefen.bimoo;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import com.cynefen.bimoo.models.Resource;

import org.junit.Test;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/**
 * The database the app opens: copied from assets/bimoo.db at start-up, and upgraded from
 * version 14 by the stepwise migrations; a version without one is not upgraded.
 */
public class AppDatabaseTest extends JobTestSupport {

    @Test
    public void startUpOpensTheDatabaseCopiedFromTheAsset() {
        BimooApplication app = BimooApplication.getInstance();

        assertTrue(app.getDatabasePath("bimoo.db").exists());
        // A version equal to the schema version means no upgrade is pending.
        assertEquals(DaoMaster.SCHEMA_VERSION, app.getDaoSession().getDatabase().getVersion());
        // One resource row per type, each with the time point the first fetch starts from.
        assertEquals(Resource.ResourceType.values().length, app.getResourceDao().count());
        for (Resource.ResourceType type : Resource.ResourceType.values()) {
            assertEquals(0.0, Resource.findByType(type).getLastTimePoint(), 0.0);
        }
        // A fresh database holds API version 2 for posts and 3 for users.
        assertEquals(2, Resource.findByType(Resource.ResourceType.POST).getApiVersion());
        assertEquals(3, Resource.findByType(Resource.ResourceType.USER).getApiVersion());
        assertEquals(0, app.getPostDao().count());
    }

    @Test
    public void upgradeFromVersion14RunsItsMigration() {
        BimooApplication app = BimooApplication.getInstance();
        // Written without the helper, so the helper sees version 14 on opening it.
        SQLiteDatabase old = openDirectly("v14.db");
        GenResourceDao.createTable(old, false);
        for (Resource.ResourceType type : Resource.ResourceType.values()) {
            // One row per type, with the ordinal as id and API version 1 throughout.
            old.execSQL("INSERT INTO GEN_RESOURCE (_id, API_VERSION) VALUES (?, 1)", new Object[] {type.ordinal()});
        }
        // The part of the version 14 map asset table the migration meets: no event columns yet.
        old.execSQL("CREATE TABLE GEN_MAP_ASSET (_id INTEGER PRIMARY KEY, TITLE TEXT NOT NULL)");
        old.execSQL("INSERT INTO GEN_MAP_ASSET (_id, TITLE) VALUES (7, 'Long Bay')");
        old.setVersion(14);
        old.close();

        // Opening through the helper upgrades version 14 to 15.
        SQLiteDatabase db = new AppDatabaseHelper(app, "v14.db", null).getWritableDatabase();

        assertEquals(15, db.getVersion());
        Cursor asset = db.rawQuery("SELECT TITLE, EVENT_START, EVENT_END FROM GEN_MAP_ASSET", null);
        assertTrue(asset.moveToFirst());
        assertEquals("Long Bay", asset.getString(0));
        // The added event columns are nullable, so the existing row keeps nulls in them.
        assertTrue(asset.isNull(1) && asset.isNull(2));
        asset.close();
        Cursor versions = db.rawQuery("SELECT API_VERSION FROM GEN_RESOURCE ORDER BY _id", null);
        // Indexed by ordinal: the migration raises rows 1 and 4 to 2 and row 3 to 3, and leaves
        // the rest at 1.
        int[] expected = {1, 2, 1, 3, 2, 1, 1, 1, 1};
        for (int version : expected) {
            assertTrue(versions.moveToNext());
            assertEquals(version, versions.getInt(0));
        }
        versions.close();
        db.close();
    }

    @Test
    public void upgradeWithoutAMigrationFailsAndKeepsTheOldVersion() {
        BimooApplication app = BimooApplication.getInstance();
        SQLiteDatabase old = openDirectly("v13.db");
        old.setVersion(13);
        old.close();

        try {
            // With no migration for version 13 the helper throws SQLiteException.
            new AppDatabaseHelper(app, "v13.db", null).getWritableDatabase();
            fail("upgraded without a migration from version 13");
        } catch (SQLiteException expected) {
            // no MigrationFromVersion13
        }
        // SQLiteOpenHelper sets the new version only after a successful upgrade, so the file stays
        // at 13.
        SQLiteDatabase db = openDirectly("v13.db");
        assertEquals(13, db.getVersion());
        db.close();
    }

    /** The app's database file of that name, opened without the app's helper. */
    private static SQLiteDatabase openDirectly(String name) {
        File file = BimooApplication.getInstance().getDatabasePath(name);
        // The directory may not exist yet, and openOrCreateDatabase would fail without it.
        file.getParentFile().mkdirs();
        return SQLiteDatabase.openOrCreateDatabase(file, null);
    }
}
