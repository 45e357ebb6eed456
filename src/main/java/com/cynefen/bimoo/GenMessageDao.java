/*
 * Maps GenMessage entities to the GEN_MESSAGE table. createTable builds the eleven columns and
 * five indexes, bindValues writes an entity into a reused statement, and readEntity builds or
 * refreshes an entity from a cursor row. Each of these uses the same fixed positions 0 to 10, in
 * the order of the Properties ordinals, with bind indices one higher. Booleans are stored as 1 or
 * 0 and dates as epoch milliseconds. Each attached message is given this DAO's session so that its
 * own update, delete and user lookup work.
 */
package com.cynefen.bimoo;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.cynefen.bimoo.models.Message;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Date;

/** 
 * DAO for table GEN_MESSAGE.
*/
public class GenMessageDao extends AbstractDao<GenMessage, Long> {

    public static final String TABLENAME = "GEN_MESSAGE";

    /**
     * Properties of entity GenMessage.<br/>
     * Can be used for QueryBuilder and for referencing column names. The property names double
     * as the keys of the server's message JSON.
    */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property SourceId = new Property(1, Long.class, "sourceId", false, "SOURCE_ID");
        /**
         * int.class for type and status matches their NOT NULL columns, so both are bound and read
         * without null checks.
         */
        public final static Property Type = new Property(2, int.class, "type", false, "TYPE");
        public final static Property Status = new Property(3, int.class, "status", false, "STATUS");
        /**
         * hidden is nullable and stored as INTEGER 1 or 0.
         */
        public final static Property Hidden = new Property(4, Boolean.class, "hidden", false, "HIDDEN");
        public final static Property Version = new Property(5, Integer.class, "version", false, "VERSION");
        /**
         * Stored as a long count of milliseconds since the epoch.
         */
        public final static Property LastActivity = new Property(6, Date.class, "lastActivity", false, "LAST_ACTIVITY");
        public final static Property Subject = new Property(7, String.class, "subject", false, "SUBJECT");
        public final static Property Body = new Property(8, String.class, "body", false, "BODY");
        public final static Property Icon = new Property(9, String.class, "icon", false, "ICON");
        /**
         * NOT NULL user key; GenMessage.getGenUser loads the user by it.
         */
        public final static Property UserId = new Property(10, long.class, "userId", false, "USER_ID");
    }

    /**
     * Kept so each loaded entity can be handed this session in attachEntity.
     */
    private BimooDaoSession daoSession;

    public GenMessageDao(DaoConfig config, BimooDaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // Applied to the table and to each of the five indexes, so a repeated call with true
        // leaves an existing schema alone.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'GEN_MESSAGE' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'SOURCE_ID' INTEGER," + // 1: sourceId
                "'TYPE' INTEGER NOT NULL ," + // 2: type
                "'STATUS' INTEGER NOT NULL ," + // 3: status
                "'HIDDEN' INTEGER," + // 4: hidden
                "'VERSION' INTEGER," + // 5: version
                "'LAST_ACTIVITY' INTEGER," + // 6: lastActivity
                "'SUBJECT' TEXT," + // 7: subject
                "'BODY' TEXT," + // 8: body
                "'ICON' TEXT," + // 9: icon
                "'USER_ID' INTEGER NOT NULL );"); // 10: userId
        // Add Indexes
        db.execSQL("CREATE INDEX " + constraint + "IDX_GEN_MESSAGE_SOURCE_ID ON GEN_MESSAGE" +
                " (SOURCE_ID);");
        // TYPE, HIDDEN, LAST_ACTIVITY and USER_ID each get a single-column index, like SOURCE_ID
        // above.
        db.execSQL("CREATE INDEX " + constraint + "IDX_GEN_MESSAGE_TYPE ON GEN_MESSAGE" +
                " (TYPE);");
        db.execSQL("CREATE INDEX " + constraint + "IDX_GEN_MESSAGE_HIDDEN ON GEN_MESSAGE" +
                " (HIDDEN);");
        db.execSQL("CREATE INDEX " + constraint + "IDX_GEN_MESSAGE_LAST_ACTIVITY_DESC ON GEN_MESSAGE" +
                " (LAST_ACTIVITY);");
        db.execSQL("CREATE INDEX " + constraint + "IDX_GEN_MESSAGE_USER_ID ON GEN_MESSAGE" +
                " (USER_ID);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'GEN_MESSAGE'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, GenMessage entity) {
        // The statement is reused, so clearing keeps unbound nullable columns NULL instead of
        // carrying values from the previous entity.
        stmt.clearBindings();
 
        // A null id is left unbound, so SQLite picks the rowid on insert.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        // Left unbound when null, which the cleared statement turns into SQL NULL.
        Long sourceId = entity.getSourceId();
        if (sourceId != null) {
            stmt.bindLong(2, sourceId);
        }
        // type and status are primitive, so they are always bound; an unset one is stored as 0.
        stmt.bindLong(3, entity.getType());
        stmt.bindLong(4, entity.getStatus());
 
        Boolean hidden = entity.getHidden();
        if (hidden != null) {
            // true is stored as 1 and false as 0; readEntity maps any non-zero value back to true.
            stmt.bindLong(5, hidden ? 1L: 0L);
        }
 
        Integer version = entity.getVersion();
        if (version != null) {
            stmt.bindLong(6, version);
        }
 
        Date lastActivity = entity.getLastActivity();
        if (lastActivity != null) {
            // Stored as epoch milliseconds: a Date one second after the epoch is bound as 1000.
            stmt.bindLong(7, lastActivity.getTime());
        }
 
        String subject = entity.getSubject();
        if (subject != null) {
            stmt.bindString(8, subject);
        }
 
        String body = entity.getBody();
        if (body != null) {
            stmt.bindString(9, body);
        }
 
        String icon = entity.getIcon();
        if (icon != null) {
            stmt.bindString(10, icon);
        }
        // Always bound, so every stored message has a USER_ID; an unset userId is stored as 0.
        stmt.bindLong(11, entity.getUserId());
    }

    @Override
    protected void attachEntity(GenMessage entity) {
        super.attachEntity(entity);
        // Gives the loaded message this DAO's session, which its update, delete and getGenUser
        // need.
        entity.attachSession(this.daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first column of the entity's part of the row, so offset alone locates it.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public GenMessage readEntity(Cursor cursor, int offset) {
        // Rows are loaded as Message instances, so callers receive the model subclass.
        GenMessage entity = new Message();
        // hidden becomes true for any non-zero value. LAST_ACTIVITY is rebuilt as a Date from its
        // millisecond count; for example, 1000 gives one second after the epoch.
        entity.setFields( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // sourceId
            cursor.getInt(offset + 2), // type
            cursor.getInt(offset + 3), // status
            cursor.isNull(offset + 4) ? null : cursor.getShort(offset + 4) != 0, // hidden
            cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5), // version
            cursor.isNull(offset + 6) ? null : new Date(cursor.getLong(offset + 6)), // lastActivity
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // subject
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // body
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // icon
            cursor.getLong(offset + 10) // userId
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, GenMessage entity, int offset) {
        // Same conversions as the creating overload, applied through setters to an instance
        // already in use.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setSourceId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setType(cursor.getInt(offset + 2));
        entity.setStatus(cursor.getInt(offset + 3));
        entity.setHidden(cursor.isNull(offset + 4) ? null : cursor.getShort(offset + 4) != 0);
        entity.setVersion(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
        entity.setLastActivity(cursor.isNull(offset + 6) ? null : new Date(cursor.getLong(offset + 6)));
        entity.setSubject(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setBody(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setIcon(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setUserId(cursor.getLong(offset + 10));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(GenMessage entity, long rowId) {
        // The id SQLite assigned on insert is copied into the entity, so a message inserted with a
        // null id can then be updated or deleted by that id.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(GenMessage entity) {
        // Returns null for a null entity or for one whose id is still null.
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
    
}
