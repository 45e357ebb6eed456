/*
 * Opens the database at DaoMaster.SCHEMA_VERSION, so SQLite calls onUpgrade when the stored
 * version is lower, and builds every DAO table on first creation, failing if any of them already
 * exists. Subclasses supply onUpgrade.
 */
package com.cynefen.bimoo;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public abstract class SchemaOpenHelper extends SQLiteOpenHelper {
	
	public SchemaOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
		super(context, name, factory, DaoMaster.SCHEMA_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		Log.i("greenDAO", "Creating tables for schema version " + DaoMaster.SCHEMA_VERSION);
		DaoMaster.createAllTables(db, false);
	}
}
