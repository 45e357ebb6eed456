/*
 * Maps GenUser entities to the GEN_USER table. It creates the table together with indexes on
 * HIDDEN and LAST_ACTIVITY, binds entity fields into statements, and rebuilds User objects from
 * cursor rows. Booleans are stored as 1 or 0, dates as epoch milliseconds, and the three string
 * columns are NOT NULL. The DAO keeps the session it was built with and hands it to each entity it
 * attaches, which lets that entity reach its own DAO.
 */
package com.cynefen.bimoo;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.cynefen.bimoo.models.User;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table GEN_USER.
*/
public class GenUserDao extends AbstractDao<GenUser, Long> {

    /**
     * Column order in createTable must stay aligned with the Properties ordinals and
     * the readEntity offsets. THUMBNAIL_URL has ordinal 8, bind index 9 and cursor offset + 8.
     */
    public static final String TABLENAME = "GEN_USER";

    public static class Properties {

        /**
         * Ordinals 0 to 8 fix each column's place, and only id carries the primary-key flag.
         */
        public final static Property idProperty = new Property(0, Long.class, "id", true, "_id");

        public static final Property experienceProperty = new Property(1, int.class, "experience", false, "EXPERIENCE");

        public static final Property hiddenProperty = new Property(2, Boolean.class, "hidden", false, "HIDDEN");

        public static final Property tripStatusProperty = new Property(3, Integer.class, "tripStatus", false, "TRIP_STATUS");

        public static final Property versionProperty = new Property(4, Integer.class, "version", false, "VERSION");

        public static final Property lastActivityProperty = new Property(5, java.util.Date.class, "lastActivity", false, "LAST_ACTIVITY");

        public static final Property displayNameProperty = new Property(6, String.class, "displayName", false, "DISPLAY_NAME");

        public static final Property presenceIdProperty = new Property(7, String.class, "presenceId", false, "PRESENCE_ID");

        public static final Property thumbnailUrlProperty = new Property(8, String.class, "thumbnailUrl", false, "THUMBNAIL_URL");

    }

    /**
     * Kept so attachEntity can give loaded entities a session.
     */
    private BimooDaoSession daoSession;

    public GenUserDao(DaoConfig config, BimooDaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // The same IF NOT EXISTS prefix also guards both CREATE INDEX statements below, so
        // rerunning createTable with true adds nothing that is already present.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'GEN_USER' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'EXPERIENCE' INTEGER NOT NULL ," + // 1: experience
                "'HIDDEN' INTEGER," + // 2: hidden
                "'TRIP_STATUS' INTEGER," + // 3: tripStatus
                "'VERSION' INTEGER," + // 4: version
                "'LAST_ACTIVITY' INTEGER," + // 5: lastActivity
                "'DISPLAY_NAME' TEXT NOT NULL ," + // 6: displayName
                "'PRESENCE_ID' TEXT NOT NULL ," + // 7: presenceId
                "'THUMBNAIL_URL' TEXT NOT NULL );"); // 8: thumbnailUrl
        // These indexes need no separate drop, because SQLite removes a table's indexes when the
        // table is dropped.
        db.execSQL("CREATE INDEX " + constraint + "IDX_GEN_USER_HIDDEN ON GEN_USER" +
                " (HIDDEN);");
        db.execSQL("CREATE INDEX " + constraint + "IDX_GEN_USER_LAST_ACTIVITY_DESC ON GEN_USER" +
                " (LAST_ACTIVITY);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'GEN_USER'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, GenUser entity) {
        // Clearing first makes fields skipped below as null go in as NULL rather than keeping
        // values bound for an earlier entity.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // experience is a primitive int, so it is always bound.
        stmt.bindLong(2, entity.getExperience());
 
        Boolean hidden = entity.getHidden();
        if (hidden != null) {
            // true is stored as 1 and false as 0, and readEntity turns any nonzero value back into
            // true.
            stmt.bindLong(3, hidden ? 1l: 0l);
        }
 
        Integer tripStatus = entity.getTripStatus();
        if (tripStatus != null) {
            stmt.bindLong(4, tripStatus);
        }
 
        Integer version = entity.getVersion();
        if (version != null) {
            stmt.bindLong(5, version);
        }
 
        java.util.Date lastActivity = entity.getLastActivity();
        if (lastActivity != null) {
            stmt.bindLong(6, lastActivity.getTime());
        }
        // The three string columns are bound without null checks. Android's bindString rejects
        // null with an IllegalArgumentException, so these fields must be set before saving.
        stmt.bindString(7, entity.getDisplayName());
        stmt.bindString(8, entity.getPresenceId());
        stmt.bindString(9, entity.getThumbnailUrl());
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Returns the id at offset, or null when the column is NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public GenUser readEntity(Cursor cursor, int offset) {
        // Creates a User, which the assignment shows is a GenUser subtype, and fills all nine
        // fields in one setFields call. With offset 0, a HIDDEN value of 1 gives true, 0 gives
        // false and NULL gives null.
        GenUser entity = new User();
        entity.setFields(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getInt(offset + 1), // experience
            cursor.isNull(offset + 2) ? null : cursor.getShort(offset + 2) != 0, // hidden
            cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3), // tripStatus
            cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4), // version
            cursor.isNull(offset + 5) ? null : new java.util.Date(cursor.getLong(offset + 5)), // lastActivity
            cursor.getString(offset + 6), // displayName
            cursor.getString(offset + 7), // presenceId
            cursor.getString(offset + 8) // thumbnailUrl
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, GenUser entity, int offset) {
        // Refreshes an existing entity in place, using the same column offsets as the readEntity
        // that creates one.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setExperience(cursor.getInt(offset + 1));
        entity.setHidden(cursor.isNull(offset + 2) ? null : cursor.getShort(offset + 2) != 0);
        entity.setTripStatus(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setVersion(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
        entity.setLastActivity(cursor.isNull(offset + 5) ? null : new java.util.Date(cursor.getLong(offset + 5)));
        entity.setDisplayName(cursor.getString(offset + 6));
        entity.setPresenceId(cursor.getString(offset + 7));
        entity.setThumbnailUrl(cursor.getString(offset + 8));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(GenUser entity, long rowId) {
        // Copies the assigned row id onto the entity, so getKey returns it for later updates and
        // deletes.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(GenUser entity) {
        // A null entity yields a null key.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        return true;
    }
    
    @Override
    protected void attachEntity(GenUser entity) {
        // The base attachment runs first, then the entity receives this DAO's session. setSession
        // derives the entity's DAO reference from that session, or clears the reference when the
        // session is null.
        super.attachEntity(entity);
        entity.setSession(daoSession);
    }
    
}
