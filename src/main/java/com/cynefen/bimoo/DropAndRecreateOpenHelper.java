/*
 * Upgrades by discarding data: every DAO table is dropped and onCreate rebuilds an empty schema.
 * Subclasses that override onCreate or onUpgrade change that path, and AppDatabaseHelper replaces
 * this upgrade with step-by-step migrations.
 */
package com.cynefen.bimoo;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

public class DropAndRecreateOpenHelper extends SchemaOpenHelper {

	public DropAndRecreateOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
		super(context, name, factory);
	}
	
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
		DaoMaster.dropAllTables(db, true);
		onCreate(db);
	}

}
