/*
 * Contract for one schema upgrade step applied to a given SQLite database.
 */
package com.cynefen.bimoo.migrations;

import android.database.sqlite.SQLiteDatabase;

public abstract class BaseMigration {

    public abstract void migrate(SQLiteDatabase db);
}
