/*
 * Maps comment entities to the GEN_COMMENT SQLite table for the greenDAO base class: it creates
 * and drops the table and its indexes, binds an entity's fields into insert and update statements,
 * and rebuilds entities from cursor rows. Properties, the CREATE TABLE statement, bindValues and
 * both readEntity methods share one column order, id through userId, so a column change must be
 * made in each of them. Entities loaded here are attached to the session this DAO holds, and
 * findByPostId reuses a single query built on its first call.
 */
package com.cynefen.bimoo;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.cynefen.bimoo.models.Comment;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.query.Query;
import de.greenrobot.dao.query.QueryBuilder;

import java.util.Date;
import java.util.List;

/** 
 * DAO for table GEN_COMMENT.
*/
public class GenCommentDao extends AbstractDao<GenComment, Long> {

    /**
     * Session handed to each entity in attachEntity.
     */
    private BimooDaoSession daoSession;
    public static final String TABLENAME = "GEN_COMMENT";

    /**
     * Properties of entity GenComment.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinals 0 to 6 match the column positions used in createTable, in bindValues (plus one)
         * and in readEntity (plus offset); id is the only primary key and maps to the _id column.
         */
        public final static Property id = new Property(0, Long.class, "id", true, "_id");
        public final static Property hidden = new Property(1, Boolean.class, "hidden", false, "HIDDEN");
        public final static Property version = new Property(2, Integer.class, "version", false, "VERSION");
        public final static Property lastActivity = new Property(3, Date.class, "lastActivity", false, "LAST_ACTIVITY");
        public final static Property content = new Property(4, String.class, "content", false, "CONTENT");
        public final static Property postId = new Property(5, long.class, "postId", false, "POST_ID");
        public final static Property userId = new Property(6, long.class, "userId", false, "USER_ID");
    }


    public GenCommentDao(DaoConfig config, BimooDaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // An empty prefix gives plain CREATE statements, which fail if the table or an index
        // already exists; the same prefix is reused for every index below.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'GEN_COMMENT' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'HIDDEN' INTEGER," + // 1: hidden
                "'VERSION' INTEGER," + // 2: version
                "'LAST_ACTIVITY' INTEGER NOT NULL ," + // 3: lastActivity
                "'CONTENT' TEXT NOT NULL ," + // 4: content
                "'POST_ID' INTEGER NOT NULL ," + // 5: postId
                "'USER_ID' INTEGER NOT NULL );"); // 6: userId
        // Add Indexes
        db.execSQL("CREATE INDEX " + constraint + "IDX_GEN_COMMENT_HIDDEN ON GEN_COMMENT" +
                " (HIDDEN);");
        db.execSQL("CREATE INDEX " + constraint + "IDX_GEN_COMMENT_LAST_ACTIVITY_DESC ON GEN_COMMENT" +
                " (LAST_ACTIVITY);");
        // The POST_ID index serves the equality lookup in findByPostId.
        db.execSQL("CREATE INDEX " + constraint + "IDX_GEN_COMMENT_POST_ID ON GEN_COMMENT" +
                " (POST_ID);");
        db.execSQL("CREATE INDEX " + constraint + "IDX_GEN_COMMENT_USER_ID ON GEN_COMMENT" +
                " (USER_ID);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // Without IF EXISTS, dropping a table that is not there makes execSQL throw.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'GEN_COMMENT'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, GenComment entity) {
        // Clearing first means a nullable field left unbound below goes in as NULL rather than a
        // value left over from an earlier use of the statement.
        stmt.clearBindings();
 
        // Bind positions are 1-based, one more than the property ordinal; a null id stays NULL, so
        // SQLite assigns a new rowid on insert.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Boolean hidden = entity.getHidden();
        if (hidden != null) {
            // Stored as 1 or 0; readEntity turns any non-zero value back into true.
            stmt.bindLong(2, hidden ? 1L: 0L);
        }
 
        Integer version = entity.getVersion();
        if (version != null) {
            stmt.bindLong(3, version);
        }
        // The last four fields fill NOT NULL columns and are bound unconditionally; lastActivity
        // is stored as epoch milliseconds and must not be null, or getTime throws.
        stmt.bindLong(4, entity.getLastActivity().getTime());
        stmt.bindString(5, entity.getContent());
        stmt.bindLong(6, entity.getPostId());
        stmt.bindLong(7, entity.getUserId());
    }

    @Override
    protected void attachEntity(GenComment entity) {
        // The base class attaches first, then the entity receives the session through its own
        // attach method.
        super.attachEntity(entity);
        entity.attach(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first column of the entity's block, at position offset.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public GenComment readEntity(Cursor cursor, int offset) {
        // Rows become Comment instances typed as GenComment, and init takes the values in column
        // order; with offset 0, id comes from column 0 and userId from column 6, nullable columns
        // may yield null, and NOT NULL ones are read without a check.
        GenComment entity = new Comment();
        entity.init( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getShort(offset + 1) != 0, // hidden
            cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2), // version
            new Date(cursor.getLong(offset + 3)), // lastActivity
            cursor.getString(offset + 4), // content
            cursor.getLong(offset + 5), // postId
            cursor.getLong(offset + 6) // userId
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, GenComment entity, int offset) {
        // Refills an existing instance instead of creating one; each setter matches a parameter of
        // init in the other readEntity.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setHidden(cursor.isNull(offset + 1) ? null : cursor.getShort(offset + 1) != 0);
        entity.setVersion(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setLastActivity(new Date(cursor.getLong(offset + 3)));
        entity.setContent(cursor.getString(offset + 4));
        entity.setPostId(cursor.getLong(offset + 5));
        entity.setUserId(cursor.getLong(offset + 6));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(GenComment entity, long rowId) {
        // An INTEGER PRIMARY KEY column aliases SQLite's rowid, so the row id returned by the
        // insert is the entity's key.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(GenComment entity) {
        // A null entity yields a null key rather than an exception.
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
    
    /** Lists the comments of the post with the given id. */
    public List<GenComment> findByPostId(long postId) {
        // The lock lets only one thread build and store the shared query on first use.
        synchronized (this) {
            if (postQuery == null) {
                QueryBuilder<GenComment> queryBuilder = queryBuilder();
                // eq(null) only reserves parameter 0; the real post id is set on each call below.
                queryBuilder.where(Properties.postId.eq(null));
                postQuery = queryBuilder.build();
            }
        }
        // forCurrentThread gives this thread its own query instance, so setting the parameter does
        // not disturb another thread running the same query.
        Query<GenComment> query = postQuery.forCurrentThread();
        query.setParameter(0, postId);
        // Returns every matching row, or an empty list when the post has none.
        return query.list();
    }

    /**
     * Built on the first findByPostId call and reused afterwards; written only under the lock on
     * this DAO.
     */
    private Query<GenComment> postQuery;

}
