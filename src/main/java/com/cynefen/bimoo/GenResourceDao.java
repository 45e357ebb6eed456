/*
 * Maps GenResource entities to rows of the GEN_RESOURCE table for greenDAO. createTable and
 * dropTable manage the table, bindValues writes an entity's fields into an insert or update
 * statement, and the readKey and readEntity methods rebuild keys and entities from a cursor. All
 * of them rely on the same fixed column order, with the id column first. Dates are stored as epoch
 * milliseconds and the three time points as REAL, and every column except API_VERSION may hold
 * NULL.
 */
package com.cynefen.bimoo;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.cynefen.bimoo.models.Resource;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table GEN_RESOURCE.
*/
public class GenResourceDao extends AbstractDao<GenResource, Long> {

    /**
     * DAO for GenResource rows keyed by "_id". Column order in createTable must match the
     * Properties ordinals and the cursor offsets in readEntity.
     */
    public static final String TABLENAME = "GEN_RESOURCE";

    public static class Properties {

        /**
         * The boolean marks _id as the primary key, and each ordinal gives the column's position
         * in the table and in a cursor row.
         */
        public final static Property idProperty = new Property(0, Long.class, "id", true, "_id");

        public static final Property apiVersionProperty = new Property(1, int.class, "apiVersion", false, "API_VERSION");

        public static final Property badgeResetDateProperty = new Property(2, java.util.Date.class, "badgeResetDate", false, "BADGE_RESET_DATE");

        public static final Property fastForwardFromTimePointProperty = new Property(3, Double.class, "fastForwardFromTimePoint", false, "FAST_FORWARD_FROM_TIME_POINT");

        public static final Property fastForwardToTimePointProperty = new Property(4, Double.class, "fastForwardToTimePoint", false, "FAST_FORWARD_TO_TIME_POINT");

        public static final Property lastTimePointProperty = new Property(5, Double.class, "lastTimePoint", false, "LAST_TIME_POINT");

    }

    public GenResourceDao(DaoConfig config, BimooDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true an existing table is left untouched, so it keeps its old columns
        // even if this definition has changed.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'GEN_RESOURCE' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'API_VERSION' INTEGER NOT NULL ," + // 1: apiVersion
                "'BADGE_RESET_DATE' INTEGER," + // 2: badgeResetDate
                "'FAST_FORWARD_FROM_TIME_POINT' REAL," + // 3: fastForwardFromTimePoint
                "'FAST_FORWARD_TO_TIME_POINT' REAL," + // 4: fastForwardToTimePoint
                "'LAST_TIME_POINT' REAL);"); // 5: lastTimePoint
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'GEN_RESOURCE'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, GenResource entity) {
        // The statement is reused, and a null field below is simply not bound. Clearing first
        // makes such a field go in as NULL instead of keeping the previous entity's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // Bind indexes are one-based, one above each property's ordinal. A null id leaves _id
            // unbound, so SQLite assigns a row id on insert.
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getApiVersion());
 
        java.util.Date badgeResetDate = entity.getBadgeResetDate();
        if (badgeResetDate != null) {
            // Stored as milliseconds since the epoch via getTime, and readEntity rebuilds the Date
            // from the same number.
            stmt.bindLong(3, badgeResetDate.getTime());
        }
 
        Double fastForwardFromTimePoint = entity.getFastForwardFromTimePoint();
        if (fastForwardFromTimePoint != null) {
            stmt.bindDouble(4, fastForwardFromTimePoint);
        }
 
        Double fastForwardToTimePoint = entity.getFastForwardToTimePoint();
        if (fastForwardToTimePoint != null) {
            stmt.bindDouble(5, fastForwardToTimePoint);
        }
 
        Double lastTimePoint = entity.getLastTimePoint();
        if (lastTimePoint != null) {
            stmt.bindDouble(6, lastTimePoint);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the id column at the given offset, and a NULL id yields a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public GenResource readEntity(Cursor cursor, int offset) {
        // Builds a Resource, which the assignment shows is a GenResource subtype, so cursor loads
        // yield Resource objects. offset is where this table's columns start in the cursor row;
        // with offset 0, lastTimePoint comes from column 5.
        GenResource entity = new Resource();
        entity.setAll(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getInt(offset + 1), // apiVersion
            cursor.isNull(offset + 2) ? null : new java.util.Date(cursor.getLong(offset + 2)), // badgeResetDate
            cursor.isNull(offset + 3) ? null : cursor.getDouble(offset + 3), // fastForwardFromTimePoint
            cursor.isNull(offset + 4) ? null : cursor.getDouble(offset + 4), // fastForwardToTimePoint
            cursor.isNull(offset + 5) ? null : cursor.getDouble(offset + 5) // lastTimePoint
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, GenResource entity, int offset) {
        // Overwrites every field of an existing entity in place, using the same offsets as the
        // method above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setApiVersion(cursor.getInt(offset + 1));
        entity.setBadgeResetDate(cursor.isNull(offset + 2) ? null : new java.util.Date(cursor.getLong(offset + 2)));
        entity.setFastForwardFromTimePoint(cursor.isNull(offset + 3) ? null : cursor.getDouble(offset + 3));
        entity.setFastForwardToTimePoint(cursor.isNull(offset + 4) ? null : cursor.getDouble(offset + 4));
        entity.setLastTimePoint(cursor.isNull(offset + 5) ? null : cursor.getDouble(offset + 5));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(GenResource entity, long rowId) {
        // Stores the row id SQLite assigned back on the entity, so an entity inserted with a null
        // id carries its key afterwards.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(GenResource entity) {
        // A null entity yields a null key instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Returning true allows stored rows to be updated through this DAO.
        return true;
    }
    
}
