/*
 * Upgrades the local SQLite schema: it adds indexed event start and end columns to the map asset
 * table, then raises the stored API version of the user, post and map asset resource rows.
 */
package com.cynefen.bimoo.migrations;

import android.database.sqlite.SQLiteDatabase;

import com.cynefen.bimoo.models.Resource;

public class MigrationFromVersion14 extends BaseMigration {

    @Override
    public void migrate(SQLiteDatabase db) {
        db.execSQL("ALTER TABLE GEN_MAP_ASSET ADD COLUMN EVENT_START INTEGER");
        db.execSQL("CREATE INDEX IDX_GEN_MAP_ASSET_EVENT_START ON GEN_MAP_ASSET (EVENT_START)");
        db.execSQL("ALTER TABLE GEN_MAP_ASSET ADD COLUMN EVENT_END INTEGER");
        db.execSQL("CREATE INDEX IDX_GEN_MAP_ASSET_EVENT_END ON GEN_MAP_ASSET (EVENT_END)");

        // Resource rows are matched by the ordinal of their ResourceType, so reordering that enum
        // would retarget these updates.
        db.execSQL("UPDATE GEN_RESOURCE SET API_VERSION = 3 WHERE _ID = " + Resource.ResourceType.USER.ordinal());
        db.execSQL("UPDATE GEN_RESOURCE SET API_VERSION = 2 WHERE _ID = " + Resource.ResourceType.POST.ordinal());
        db.execSQL("UPDATE GEN_RESOURCE SET API_VERSION = 2 WHERE _ID = " + Resource.ResourceType.MAP_ASSET.ordinal());
    }
}
