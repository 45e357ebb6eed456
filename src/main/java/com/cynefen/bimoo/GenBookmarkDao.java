/*
 * Maps GenBookmark entities to the GEN_BOOKMARK table, with columns 0 id, 1 title, 2 postId and 3
 * mapAssetId, and adds two lookups by foreign id. Writing goes through bindValues and reading
 * through readEntity, both by those fixed positions. findByPostId and findByMapAssetId each build
 * their query once on first use and keep it in a field. Each call then runs a per-thread copy of
 * that query with the caller's id bound in.
 */
package com.cynefen.bimoo;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.cynefen.bimoo.models.Bookmark;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.query.Query;
import de.greenrobot.dao.query.QueryBuilder;

import java.util.List;

/** 
 * DAO for table GEN_BOOKMARK. A bookmark points at a post or at a map asset, so both ids may be
 * NULL.
*/
public class GenBookmarkDao extends AbstractDao<GenBookmark, Long> {

    public static final String TABLENAME = "GEN_BOOKMARK";

    /**
     * Properties of entity GenBookmark.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        public final static Property id = new Property(0, Long.class, "id", true, "_id");
        public final static Property title = new Property(1, String.class, "title", false, "TITLE");
        /**
         * Long rather than long, because POST_ID and MAP_ASSET_ID are both nullable columns, each
         * with its own index.
         */
        public final static Property postId = new Property(2, Long.class, "postId", false, "POST_ID");
        public final static Property mapAssetId = new Property(3, Long.class, "mapAssetId", false, "MAP_ASSET_ID");
    }

    private BimooDaoSession daoSession;

    public GenBookmarkDao(DaoConfig config, BimooDaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'GEN_BOOKMARK' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'TITLE' TEXT NOT NULL ," + // 1: title
                "'POST_ID' INTEGER," + // 2: postId
                "'MAP_ASSET_ID' INTEGER);"); // 3: mapAssetId
        // Add Indexes
        db.execSQL("CREATE INDEX " + constraint + "IDX_GEN_BOOKMARK_POST_ID ON GEN_BOOKMARK" +
                " (POST_ID);");
        // These two indexes cover exactly the columns the findBy methods filter on.
        db.execSQL("CREATE INDEX " + constraint + "IDX_GEN_BOOKMARK_MAP_ASSET_ID ON GEN_BOOKMARK" +
                " (MAP_ASSET_ID);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'GEN_BOOKMARK'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, GenBookmark entity) {
        // Clearing matters here: a bookmark with only a postId would otherwise keep a mapAssetId
        // bound for an earlier bookmark.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // TITLE is NOT NULL: every bookmark is saved with the title of what it points at.
        stmt.bindString(2, entity.getTitle());
 
        // Unlike title, a null postId or mapAssetId is allowed and simply leaves its parameter
        // NULL.
        Long postId = entity.getPostId();
        if (postId != null) {
            stmt.bindLong(3, postId);
        }
 
        Long mapAssetId = entity.getMapAssetId();
        if (mapAssetId != null) {
            stmt.bindLong(4, mapAssetId);
        }
    }

    @Override
    protected void attachEntity(GenBookmark entity) {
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
    public GenBookmark readEntity(Cursor cursor, int offset) {
        // Rows are loaded as Bookmark instances, so callers receive the model subclass.
        GenBookmark entity = new Bookmark();
        // title is read without an isNull check because its column is NOT NULL.
        entity.init( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getString(offset + 1), // title
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // postId
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3) // mapAssetId
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, GenBookmark entity, int offset) {
        // Refreshes an existing instance in place, using the same offsets as the creating
        // overload.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTitle(cursor.getString(offset + 1));
        entity.setPostId(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setMapAssetId(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(GenBookmark entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(GenBookmark entity) {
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
    
    /** Lists the bookmarks of the post with the given id. */
    public List<GenBookmark> findByPostId(Long postId) {
        // Locking on the DAO lets only one thread build and store the shared query; the other
        // threads then reuse it.
        synchronized (this) {
            if (this.postQuery == null) {
                QueryBuilder<GenBookmark> queryBuilder = queryBuilder();
                // eq(null) only puts a placeholder parameter into the WHERE clause; the real id is
                // set on each call with setParameter(0, ...).
                queryBuilder.where(Properties.postId.eq(null));
                this.postQuery = queryBuilder.build();
            }
        }
        // forCurrentThread gives each thread its own query instance, so binding a parameter here
        // cannot change the id another thread is running with.
        Query<GenBookmark> query = this.postQuery.forCurrentThread();
        query.setParameter(0, postId);
        // Runs the query and loads every matching row; when nothing matches the result is an empty
        // list.
        return query.list();
    }

    /** Lists the bookmarks of the map asset with the given id. */
    public List<GenBookmark> findByMapAssetId(Long mapAssetId) {
        // Same lazy, once-only build as findByPostId, but on MAP_ASSET_ID and kept in its own
        // field.
        synchronized (this) {
            if (this.mapAssetQuery == null) {
                QueryBuilder<GenBookmark> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.mapAssetId.eq(null));
                this.mapAssetQuery = queryBuilder.build();
            }
        }
        Query<GenBookmark> query = this.mapAssetQuery.forCurrentThread();
        query.setParameter(0, mapAssetId);
        return query.list();
    }

    /**
     * Both stay null until their findBy method first runs, and are then reused for the life of the
     * DAO.
     */
    private Query<GenBookmark> postQuery;
    private Query<GenBookmark> mapAssetQuery;

}
