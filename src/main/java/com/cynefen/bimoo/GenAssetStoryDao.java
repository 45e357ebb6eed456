/*
 * Maps GenAssetStory entities to the GEN_ASSET_STORY SQLite table for greenDAO's AbstractDao.
 * createTable and dropTable manage the schema, bindValues writes an entity into a statement for
 * insert or update, and the two readEntity overloads turn a cursor row back into an entity. All of
 * them use the same fixed column positions: 0 id, 1 info, 2 mapAssetId. The Properties ordinals,
 * the CREATE TABLE order, the bind indices and the cursor offsets must therefore change together.
 * Each entity this DAO attaches is given the session the DAO was built with.
 */
package com.cynefen.bimoo;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.cynefen.bimoo.models.AssetStory;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table GEN_ASSET_STORY.
*/
public class GenAssetStoryDao extends AbstractDao<GenAssetStory, Long> {

    public static final String TABLENAME = "GEN_ASSET_STORY";

    /**
     * Properties of entity GenAssetStory.<br/>
     * Can be used for QueryBuilder and for referencing column names. The name of infoProperty
     * doubles as the key of the story text in the server's map asset JSON.
    */
    public static class Properties {
        public final static Property idProperty = new Property(0, Long.class, "id", true, "_id");
        public final static Property infoProperty = new Property(1, String.class, "info", false, "INFO");
        /**
         * Primitive long because MAP_ASSET_ID is NOT NULL, so readEntity reads it without a null
         * check.
         */
        public final static Property mapAssetIdProperty = new Property(2, long.class, "mapAssetId", false, "MAP_ASSET_ID");
    }

    /**
     * Handed to every entity this DAO attaches, in attachEntity.
     */
    private BimooDaoSession daoSession;

    public GenAssetStoryDao(DaoConfig config, BimooDaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // The same prefix guards the table and its index, so with ifNotExists true a second call
        // on an existing schema does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'GEN_ASSET_STORY' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'INFO' TEXT," + // 1: info
                "'MAP_ASSET_ID' INTEGER NOT NULL );"); // 2: mapAssetId
        // Add Indexes
        db.execSQL("CREATE INDEX " + constraint + "IDX_GEN_ASSET_STORY_MAP_ASSET_ID ON GEN_ASSET_STORY" +
                " (MAP_ASSET_ID);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'GEN_ASSET_STORY'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, GenAssetStory entity) {
        // The statement is reused across entities; without clearing, a null id or info would keep
        // the value bound for the previous entity.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id leaves parameter 1 unbound and so NULL, and SQLite then assigns the next rowid
        // to the INTEGER PRIMARY KEY column.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String info = entity.getInfo();
        if (info != null) {
            stmt.bindString(2, info);
        }
        // Bind positions are the property ordinal plus one because SQLite parameters start at 1.
        stmt.bindLong(3, entity.getMapAssetId());
    }

    @Override
    protected void attachEntity(GenAssetStory entity) {
        super.attachEntity(entity);
        entity.attach(this.daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public GenAssetStory readEntity(Cursor cursor, int offset) {
        // Rows are loaded as AssetStory instances, so callers receive the model subclass.
        GenAssetStory entity = new AssetStory();
        // offset is where this entity's columns start in the row, so a joined query can put other
        // columns first.
        entity.init( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // info
            cursor.getLong(offset + 2) // mapAssetId
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, GenAssetStory entity, int offset) {
        // Refreshes an instance already in use, with the same offsets and null handling as the
        // creating overload.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setInfo(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setMapAssetId(cursor.getLong(offset + 2));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(GenAssetStory entity, long rowId) {
        // SQLite's rowid becomes the id: an entity inserted with a null id that gets rowid 7 now
        // has id 7, and 7 is returned as its key.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(GenAssetStory entity) {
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
