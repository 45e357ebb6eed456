/*
 * Opens the app's SQLite database, builds every DAO table when the database is new, copies a
 * same-named asset file into place on request, and upgrades one schema version at a time.
 * copyAssetIfMissing works on the file path directly, so it has to run before the helper opens
 * that file. onUpgrade loads a migration class by name for each version step and rejects the whole
 * upgrade if any step is missing or cannot be built.
 */
package com.cynefen.bimoo;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import com.crashlytics.android.Crashlytics;
import com.cynefen.bimoo.helpers.AnalyticsHelper;
import com.cynefen.bimoo.migrations.BaseMigration;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class AppDatabaseHelper extends DropAndRecreateOpenHelper {

    /**
     * Used both to open the asset and to resolve the database file path.
     */
    private final Context context;
    /**
     * One name serves as the asset file name and the database file name, so the copied asset lands
     * where the helper will open it.
     */
    private final String databaseName;

    public AppDatabaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
        super(context, name, factory);
        this.context = context;
        this.databaseName = name;

    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Passing true leaves any table that already exists in place instead of failing the
        // create, unlike the false used by SchemaOpenHelper.
        DaoMaster.createAllTables(db, true);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        AnalyticsHelper.logEvent("Migration", "from", String.valueOf(oldVersion), "to", String.valueOf(newVersion));

        // Runs MigrationFromVersionN for each version step; the first failure ends the upgrade
        int currentVersion = oldVersion;
        while (currentVersion < newVersion) {
            try {
                // For oldVersion 13 and newVersion 15 this loads MigrationFromVersion13, then
                // MigrationFromVersion14, and stops with currentVersion at 15. If the second class
                // is absent, the loop breaks at 14 and the upgrade fails.
                String name = "com.cynefen.bimoo.migrations.MigrationFromVersion" + currentVersion;
                Class<?> cls = Class.forName(name);
                // The class needs an accessible no-argument constructor, and a class that is not a
                // BaseMigration fails the cast.
                BaseMigration migration = (BaseMigration) cls.newInstance();
                if (migration != null) {
                    migration.migrate(db);
                }
                // Advances only after migrate returns. An exception thrown from migrate itself is
                // not caught here and leaves the method.
                currentVersion++;
            } catch (ClassNotFoundException e) {
                logMigrationFailure(e, currentVersion);
                break;
            } catch (ClassCastException e) {
                logMigrationFailure(e, currentVersion);
                break;
            } catch (IllegalAccessException e) {
                logMigrationFailure(e, currentVersion);
                break;
            } catch (InstantiationException e) {
                logMigrationFailure(e, currentVersion);
                break;
            }
        }
        // Throwing rolls the upgrade back, so the database keeps its old version and schema.
        if (currentVersion < newVersion) {
            throw new SQLiteException("No migration from version " + currentVersion);
        }
    }

    /**
     * Records the failing version and the exception without rethrowing, so onUpgrade decides the
     * outcome.
     */
    private void logMigrationFailure(Throwable t, int version) {
        Crashlytics.log("Failed migration at version " + version);
        Crashlytics.logException(t);
    }

    /**
     * Copies a pre-built SQLite database from assets into the database directory.
     */
    public void copyAssetIfMissing() {
        File databaseFile = new File(buildDatabasePath());
        if (!databaseFile.exists()) {
            // The copy lands before anything opens the file: a database opened first (and its
            // write-ahead log) would shadow the copied one.
            databaseFile.getParentFile().mkdirs();
            try {
                copyFromAssets();
            } catch (IOException e) {
                // Turns the checked IOException into an Error, which ordinary catch (Exception)
                // blocks do not intercept.
                throw new Error("Error copying database");
            }
        }
    }

    private void copyFromAssets() throws IOException {
        // Reads the asset named like the database and writes it out in 1 KB chunks. The loop ends
        // when read reports no more bytes.
        InputStream input = context.getAssets().open(databaseName);

        String path = buildDatabasePath();
        OutputStream output = new FileOutputStream(path);

        byte[] buffer = new byte[1024];
        int length;
        while ((length = input.read(buffer)) > 0) {
            output.write(buffer, 0, length);
        }

        output.flush();
        output.close();
        input.close();
    }

    private String buildDatabasePath()
    {
        // The folder getReadableDatabase opens the database from.
        return context.getDatabasePath(databaseName).getPath();
    }
}
