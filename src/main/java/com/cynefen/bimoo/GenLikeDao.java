/*
 * Maps like entities to the GEN_LIKE SQLite table: it creates and drops the table with its
 * indexes, binds entity fields into statements, and rebuilds entities from cursor rows.
 * Properties, createTable, bindValues and readEntity share the column order id, hidden, version,
 * lastActivity, postId, userId; there is no content column, so postId sits at ordinal 4. Loaded
 * entities receive the session through attachSession, which GenLike uses to load its post and user
 * lazily, and findByPostId reuses one query built on first use.
 */
package com.cynefen.bimoo;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.cynefen.bimoo.models.Like;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.query.Query;
import de.greenrobot.dao.query.QueryBuilder;

import java.util.Date;
import java.util.List;

/** 
 * DAO for table GEN_LIKE.
*/
public class GenLikeDao extends AbstractDao<GenLike, Long> {

    /**
     * Session passed to each loaded entity in attachEntity.
     */
    private BimooDaoSession daoSession;
    public static final String TABLENAME = "GEN_LIKE";

    /**
     * Properties of entity GenLike.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinals 0 to 5 match the column positions in createTable and readEntity, and are one
         * less than the bind positions in bindValues.
         */
        public final static Property id = new Property(0, Long.class, "id", true,
                "_id");
        public final static Property hidden = new Property(1, Boolean.class,
                "hidden", false, "HIDDEN");
        public final static Property version = new Property(2, Integer.class,
                "version", false, "VERSION");
        public final static Property lastActivity = new Property(3,
                Date.class, "lastActivity", false, "LAST_ACTIVITY");
        public final static Property postId = new Property(4, long.class, "postId",
                false, "POST_ID");
        public final static Property userId = new Property(5, long.class, "userId",
                false, "USER_ID");
    }


    public GenLikeDao(DaoConfig config, BimooDaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists false, repeating the call fails because the table and its indexes
        // already exist.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'GEN_LIKE' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'HIDDEN' INTEGER," + // 1: hidden
                "'VERSION' INTEGER," + // 2: version
                "'LAST_ACTIVITY' INTEGER NOT NULL ," + // 3: lastActivity
                "'POST_ID' INTEGER NOT NULL ," + // 4: postId
                "'USER_ID' INTEGER NOT NULL );"); // 5: userId
        // Add Indexes
        db.execSQL("CREATE INDEX " + constraint + "IDX_GEN_LIKE_HIDDEN ON GEN_LIKE" +
                " (HIDDEN);");
        db.execSQL("CREATE INDEX " + constraint + "IDX_GEN_LIKE_LAST_ACTIVITY_DESC ON GEN_LIKE" +
                " (LAST_ACTIVITY);");
        // Supports the POST_ID equality lookup in findByPostId.
        db.execSQL("CREATE INDEX " + constraint + "IDX_GEN_LIKE_POST_ID ON GEN_LIKE" +
                " (POST_ID);");
        db.execSQL("CREATE INDEX " + constraint + "IDX_GEN_LIKE_USER_ID ON GEN_LIKE" +
                " (USER_ID);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // Without IF EXISTS, dropping a missing table makes execSQL throw.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'GEN_LIKE'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, GenLike entity) {
        // Cleared bindings make any nullable field skipped below go in as NULL.
        stmt.clearBindings();
 
        // A null id stays unbound, so SQLite picks a new rowid on insert.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Boolean hidden = entity.getHidden();
        if (hidden != null) {
            // Stored as 1 or 0; readEntity maps any non-zero value to true.
            stmt.bindLong(2, hidden ? 1L: 0L);
        }
 
        Integer version = entity.getVersion();
        if (version != null) {
            stmt.bindLong(3, version);
        }
        // Epoch milliseconds; lastActivity must be non-null or getTime throws, and postId and
        // userId fill NOT NULL columns.
        stmt.bindLong(4, entity.getLastActivity().getTime());
        stmt.bindLong(5, entity.getPostId());
        stmt.bindLong(6, entity.getUserId());
    }

    @Override
    protected void attachEntity(GenLike entity) {
        super.attachEntity(entity);
        // GenLike stores the session and looks up its own DAO, so getGenPost and getGenUser can
        // load related rows; a null session makes those getters throw.
        entity.attachSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Key read from column offset; a NULL there yields a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public GenLike readEntity(Cursor cursor, int offset) {
        // Rows become Like instances filled through setAllFields in column order; with offset 0,
        // postId comes from column 4 and userId from column 5.
        GenLike entity = new Like();
        entity.setAllFields( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getShort(offset + 1) != 0, // hidden
            cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2), // version
            new Date(cursor.getLong(offset + 3)), // lastActivity
            cursor.getLong(offset + 4), // postId
            cursor.getLong(offset + 5) // userId
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, GenLike entity, int offset) {
        // Refills an existing entity with the same column mapping as the other readEntity.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setHidden(cursor.isNull(offset + 1) ? null : cursor.getShort(offset + 1) != 0);
        entity.setVersion(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setLastActivity(new Date(cursor.getLong(offset + 3)));
        entity.setPostId(cursor.getLong(offset + 4));
        entity.setUserId(cursor.getLong(offset + 5));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(GenLike entity, long rowId) {
        // The insert's row id is the _id value, because INTEGER PRIMARY KEY aliases SQLite's
        // rowid.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(GenLike entity) {
        // A null entity gives a null key.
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
    
    /** Lists the likes of the post with the given id. */
    public List<GenLike> findByPostId(long postId) {
        // The lock keeps the first build of the shared query to a single thread.
        synchronized (this) {
            if (postQuery == null) {
                QueryBuilder<GenLike> queryBuilder = queryBuilder();
                // eq(null) reserves parameter 0, filled with the post id on each call.
                queryBuilder.where(Properties.postId.eq(null));
                postQuery = queryBuilder.build();
            }
        }
        // The per-thread copy lets several threads set their own post id without interfering.
        Query<GenLike> query = postQuery.forCurrentThread();
        query.setParameter(0, postId);
        // An empty list when the post has no likes.
        return query.list();
    }

    /**
     * Created on the first findByPostId call and then reused.
     */
    private Query<GenLike> postQuery;

}
