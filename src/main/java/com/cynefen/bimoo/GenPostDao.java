/*
 * Stores GenPost rows in the SQLite table GEN_POST and reads them back, extending greenDAO's
 * AbstractDao. bindValues turns a post into statement parameters, and the two readEntity methods
 * turn a cursor row into a post. attachEntity then hands the session to each managed post so that
 * its lazy relation getters work. createTable and dropTable manage the schema. findByMapAssetId
 * answers the reverse lookup from a map asset to its posts using one cached query shared by all
 * threads.
 */
package com.cynefen.bimoo;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.cynefen.bimoo.models.Post;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.query.Query;
import de.greenrobot.dao.query.QueryBuilder;

import java.util.Date;
import java.util.List;

/**
 * Maps GenPost to GEN_POST. Column order 0 to 19 is shared by createTable, bindValues, both
 * readEntity methods and Properties, so changing one means changing all of them.
 */
public class GenPostDao extends AbstractDao<GenPost, Long> {
    public static final String TABLENAME = "GEN_POST";

    /**
     * Each Property holds its ordinal (the cursor column relative to the offset), Java type, field
     * name, whether it is the primary key, and column name. Query builders refer to columns
     * through these, as findByMapAssetId does with mapAssetIdProperty.
     */
    public static class Properties {
        public static final Property idProperty = new Property(0, Long.class, "id", true, "_id");
        public static final Property actualExperienceProperty = new Property(1, Integer.class, "actualExperience", false, "ACTUAL_EXPERIENCE");
        public static final Property changedExperienceProperty = new Property(2, Integer.class, "changedExperience", false, "CHANGED_EXPERIENCE");
        public static final Property hiddenProperty = new Property(3, Boolean.class, "hidden", false, "HIDDEN");
        public static final Property numberOfCommentsProperty = new Property(4, Integer.class, "numberOfComments", false, "NUMBER_OF_COMMENTS");
        public static final Property numberOfLikesProperty = new Property(5, Integer.class, "numberOfLikes", false, "NUMBER_OF_LIKES");
        public static final Property portraitProperty = new Property(6, Boolean.class, "portrait", false, "PORTRAIT");
        public static final Property typeProperty = new Property(7, Integer.TYPE, "type", false, "TYPE");
        public static final Property versionProperty = new Property(8, Integer.class, "version", false, "VERSION");
        public static final Property lastActivityProperty = new Property(9, Date.class, "lastActivity", false, "LAST_ACTIVITY");
        public static final Property latitudeProperty = new Property(10, Double.class, "latitude", false, "LATITUDE");
        public static final Property longitudeProperty = new Property(11, Double.class, "longitude", false, "LONGITUDE");
        public static final Property publishedDateProperty = new Property(12, Date.class, "publishedDate", false, "PUBLISHED_DATE");
        public static final Property contentProperty = new Property(13, String.class, "content", false, "CONTENT");
        public static final Property titleProperty = new Property(14, String.class, "title", false, "TITLE");
        public static final Property sharedPhotoUrlProperty = new Property(15, String.class, "sharedPhotoUrl", false, "SHARED_PHOTO_URL");
        public static final Property spotlightIconProperty = new Property(16, String.class, "spotlightIcon", false, "SPOTLIGHT_ICON");
        public static final Property spotlightTagLineProperty = new Property(17, String.class, "spotlightTagLine", false, "SPOTLIGHT_TAG_LINE");
        public static final Property userIdProperty = new Property(18, Long.TYPE, "userId", false, "USER_ID");
        public static final Property mapAssetIdProperty = new Property(19, Long.class, "mapAssetId", false, "MAP_ASSET_ID");
    }
    /**
     * Built on the first findByMapAssetId call and reused after that; it is created under this
     * DAO's lock.
     */
    private Query<GenPost> mapAsset_PostsQuery;
    /**
     * Kept here as well as in the superclass so attachEntity can pass it to each entity.
     */
    private BimooDaoSession daoSession;

    @Override // de.greenrobot.dao.AbstractDao
    protected void bindValues(SQLiteStatement stmt, GenPost entity) {
        // Starts at 1 and drops to 0 only when portrait is false, so a true value binds 1; this
        // gives the same result as the explicit if/else used for hidden.
        int portraitFlag = 1;
        // Statements are reused across entities. Without clearing, a parameter skipped for a null
        // field would keep the previous entity's value instead of binding NULL.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            // Bind indexes are 1-based, one above the Property ordinal: _id is ordinal 0 and binds
            // at 1, MAP_ASSET_ID is ordinal 19 and binds at 20. When id is null the parameter
            // stays unbound, so SQLite assigns the row id on insert.
            stmt.bindLong(1, id.longValue());
        }
        Integer actualExperience = entity.getActualExperience();
        if (actualExperience != null) {
            stmt.bindLong(2, actualExperience.intValue());
        }
        Integer changedExperience = entity.getChangedExperience();
        if (changedExperience != null) {
            stmt.bindLong(3, changedExperience.intValue());
        }
        Boolean hidden = entity.getHidden();
        if (hidden != null) {
            // Booleans are stored as 1 or 0; readEntity turns any non-zero value back into true.
            long hiddenFlag;
            if (hidden.booleanValue()) {
                hiddenFlag = 1;
            } else {
                hiddenFlag = 0;
            }
            stmt.bindLong(4, hiddenFlag);
        }
        Integer numberOfComments = entity.getNumberOfComments();
        if (numberOfComments != null) {
            stmt.bindLong(5, numberOfComments.intValue());
        }
        Integer numberOfLikes = entity.getNumberOfLikes();
        if (numberOfLikes != null) {
            stmt.bindLong(6, numberOfLikes.intValue());
        }
        Boolean portrait = entity.getPortrait();
        if (portrait != null) {
            if (!portrait.booleanValue()) {
                portraitFlag = 0;
            }
            stmt.bindLong(7, portraitFlag);
        }
        // type and userId are primitives, so they are bound unconditionally, matching their NOT
        // NULL columns.
        stmt.bindLong(8, entity.getType());
        Integer version = entity.getVersion();
        if (version != null) {
            stmt.bindLong(9, version.intValue());
        }
        // Dates are stored as epoch milliseconds. lastActivity has no null check, so it must be
        // set before insert or update. For example, a Date of 1000 ms stores 1000 and reads back
        // as new Date(1000).
        stmt.bindLong(10, entity.getLastActivity().getTime());
        Double latitude = entity.getLatitude();
        if (latitude != null) {
            stmt.bindDouble(11, latitude.doubleValue());
        }
        Double longitude = entity.getLongitude();
        if (longitude != null) {
            stmt.bindDouble(12, longitude.doubleValue());
        }
        Date publishedDate = entity.getPublishedDate();
        if (publishedDate != null) {
            stmt.bindLong(13, publishedDate.getTime());
        }
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(14, content);
        }
        // Bound without a null check to match the TITLE NOT NULL column, so a post needs a title
        // before it is written.
        stmt.bindString(15, entity.getTitle());
        String sharedPhotoUrl = entity.getSharedPhotoUrl();
        if (sharedPhotoUrl != null) {
            stmt.bindString(16, sharedPhotoUrl);
        }
        String spotlightIcon = entity.getSpotlightIcon();
        if (spotlightIcon != null) {
            stmt.bindString(17, spotlightIcon);
        }
        String spotlightTagLine = entity.getSpotlightTagLine();
        if (spotlightTagLine != null) {
            stmt.bindString(18, spotlightTagLine);
        }
        stmt.bindLong(19, entity.getUserId());
        Long mapAssetId = entity.getMapAssetId();
        if (mapAssetId != null) {
            stmt.bindLong(20, mapAssetId.longValue());
        }
    }

    @Override
    protected void attachEntity(GenPost entity) {
        // Runs for every entity this DAO manages. The superclass registers it first, then the
        // entity gets the session its relation getters need.
        super.attachEntity(entity);
        entity.setDaoSession(this.daoSession);
    }

    /**
     * The same session is passed to the superclass and kept locally for attachEntity.
     */
    public GenPostDao(DaoConfig config, BimooDaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // The same prefix applies to the table and to every index. With ifNotExists true, the
        // first statement reads CREATE TABLE IF NOT EXISTS 'GEN_POST' (...), so repeated calls
        // leave existing objects in place.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "'GEN_POST' ('_id' INTEGER PRIMARY KEY ,'ACTUAL_EXPERIENCE' INTEGER,'CHANGED_EXPERIENCE' INTEGER,'HIDDEN' INTEGER,'NUMBER_OF_COMMENTS' INTEGER,'NUMBER_OF_LIKES' INTEGER,'PORTRAIT' INTEGER,'TYPE' INTEGER NOT NULL ,'VERSION' INTEGER,'LAST_ACTIVITY' INTEGER NOT NULL ,'LATITUDE' REAL,'LONGITUDE' REAL,'PUBLISHED_DATE' INTEGER,'CONTENT' TEXT,'TITLE' TEXT NOT NULL ," + "'SHARED_PHOTO_URL' TEXT,'SPOTLIGHT_ICON' TEXT,'SPOTLIGHT_TAG_LINE' TEXT,'USER_ID' INTEGER NOT NULL ,'MAP_ASSET_ID' INTEGER);");
        // One single-column index is created for each of these columns; each builds only if the
        // table statement above succeeded, since execSQL throws on error.
        db.execSQL("CREATE INDEX " + constraint + "IDX_GEN_POST_HIDDEN ON GEN_POST" + " (HIDDEN);");
        db.execSQL("CREATE INDEX " + constraint + "IDX_GEN_POST_TYPE ON GEN_POST" + " (TYPE);");
        db.execSQL("CREATE INDEX " + constraint + "IDX_GEN_POST_LAST_ACTIVITY_DESC ON GEN_POST" + " (LAST_ACTIVITY);");
        db.execSQL("CREATE INDEX " + constraint + "IDX_GEN_POST_LATITUDE ON GEN_POST" + " (LATITUDE);");
        db.execSQL("CREATE INDEX " + constraint + "IDX_GEN_POST_LONGITUDE ON GEN_POST" + " (LONGITUDE);");
        db.execSQL("CREATE INDEX " + constraint + "IDX_GEN_POST_CONTENT ON GEN_POST" + " (CONTENT);");
        db.execSQL("CREATE INDEX " + constraint + "IDX_GEN_POST_TITLE ON GEN_POST" + " (TITLE);");
        db.execSQL("CREATE INDEX " + constraint + "IDX_GEN_POST_USER_ID ON GEN_POST" + " (USER_ID);");
        db.execSQL("CREATE INDEX " + constraint + "IDX_GEN_POST_MAP_ASSET_ID ON GEN_POST" + " (MAP_ASSET_ID);");
    }

    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // Only the table is named. SQLite removes the table's indexes along with it.
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'GEN_POST'");
    }

    @Override
    protected Long updateKeyAfterInsert(GenPost entity, long rowId) {
        // _id is declared INTEGER PRIMARY KEY, so the SQLite row id of a new row is its key; it is
        // written back into the entity and returned as the key.
        entity.setId(Long.valueOf(rowId));
        return Long.valueOf(rowId);
    }

    @Override
    public GenPost readEntity(Cursor cursor, int offset) {
        // Rows are built as the Post model subclass, so entities loaded through this DAO are Post
        // instances.
        GenPost post = new Post();
        // Cursor columns offset+0 to offset+19 feed setAll in column order. Nullable columns check
        // isNull first; TYPE, LAST_ACTIVITY, TITLE and USER_ID are declared NOT NULL and are read
        // directly. For example, with offset 3 the _id is read from cursor column 3 and
        // MAP_ASSET_ID from column 22.
        post.setAll(cursor.isNull(offset + 0) ? null : Long.valueOf(cursor.getLong(offset + 0)), cursor.isNull(offset + 1) ? null : Integer.valueOf(cursor.getInt(offset + 1)), cursor.isNull(offset + 2) ? null : Integer.valueOf(cursor.getInt(offset + 2)), cursor.isNull(offset + 3) ? null : Boolean.valueOf(cursor.getShort(offset + 3) != 0), cursor.isNull(offset + 4) ? null : Integer.valueOf(cursor.getInt(offset + 4)), cursor.isNull(offset + 5) ? null : Integer.valueOf(cursor.getInt(offset + 5)), cursor.isNull(offset + 6) ? null : Boolean.valueOf(cursor.getShort(offset + 6) != 0), cursor.getInt(offset + 7), cursor.isNull(offset + 8) ? null : Integer.valueOf(cursor.getInt(offset + 8)), new Date(cursor.getLong(offset + 9)), cursor.isNull(offset + 10) ? null : Double.valueOf(cursor.getDouble(offset + 10)), cursor.isNull(offset + 11) ? null : Double.valueOf(cursor.getDouble(offset + 11)), cursor.isNull(offset + 12) ? null : new Date(cursor.getLong(offset + 12)), cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), cursor.getString(offset + 14), cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), cursor.getLong(offset + 18), cursor.isNull(offset + 19) ? null : Long.valueOf(cursor.getLong(offset + 19)));
        return post;
    }

    @Override
    public void readEntity(Cursor cursor, GenPost entity, int offset) {
        // Refreshes an existing entity in place with the same per-column conversions as the method
        // above, one setter at a time. Its cached relation lists are not reset.
        entity.setId(cursor.isNull(offset + 0) ? null : Long.valueOf(cursor.getLong(offset + 0)));
        entity.setActualExperience(cursor.isNull(offset + 1) ? null : Integer.valueOf(cursor.getInt(offset + 1)));
        entity.setChangedExperience(cursor.isNull(offset + 2) ? null : Integer.valueOf(cursor.getInt(offset + 2)));
        entity.setHidden(cursor.isNull(offset + 3) ? null : Boolean.valueOf(cursor.getShort(offset + 3) != 0));
        entity.setNumberOfComments(cursor.isNull(offset + 4) ? null : Integer.valueOf(cursor.getInt(offset + 4)));
        entity.setNumberOfLikes(cursor.isNull(offset + 5) ? null : Integer.valueOf(cursor.getInt(offset + 5)));
        entity.setPortrait(cursor.isNull(offset + 6) ? null : Boolean.valueOf(cursor.getShort(offset + 6) != 0));
        entity.setType(cursor.getInt(offset + 7));
        entity.setVersion(cursor.isNull(offset + 8) ? null : Integer.valueOf(cursor.getInt(offset + 8)));
        entity.setLastActivity(new Date(cursor.getLong(offset + 9)));
        entity.setLatitude(cursor.isNull(offset + 10) ? null : Double.valueOf(cursor.getDouble(offset + 10)));
        entity.setLongitude(cursor.isNull(offset + 11) ? null : Double.valueOf(cursor.getDouble(offset + 11)));
        entity.setPublishedDate(cursor.isNull(offset + 12) ? null : new Date(cursor.getLong(offset + 12)));
        entity.setContent(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setTitle(cursor.getString(offset + 14));
        entity.setSharedPhotoUrl(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setSpotlightIcon(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setSpotlightTagLine(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setUserId(cursor.getLong(offset + 18));
        entity.setMapAssetId(cursor.isNull(offset + 19) ? null : Long.valueOf(cursor.getLong(offset + 19)));
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the _id column, which sits at the offset, so the key can be found without
        // building an entity.
        return cursor.isNull(offset + 0) ? null : Long.valueOf(cursor.getLong(offset + 0));
    }

    @Override
    public Long getKey(GenPost entity) {
        // A null entity, or one that has not yet been inserted, yields a null key.
        return entity != null ? entity.getId() : null;
    }

    @Override
    protected boolean isEntityUpdateable() {
        // Returning true allows update() calls on this DAO, which GenPost.update relies on.
        return true;
    }

    public List<GenPost> findByMapAssetId(Long mapAssetId) {
        // The lock covers only the lazy build, so two first calls cannot both build the query and
        // overwrite each other.
        synchronized (this) {
            if (this.mapAsset_PostsQuery == null) {
                QueryBuilder<GenPost> queryBuilder = queryBuilder();
                // the null is only a placeholder; the real value is bound per call below
                queryBuilder.where(Properties.mapAssetIdProperty.eq(null));
                this.mapAsset_PostsQuery = queryBuilder.build();
            }
        }
        // forCurrentThread gives this thread its own instance of the built query, so setting
        // parameter 0 here does not change the value another thread is running with.
        Query<GenPost> query = this.mapAsset_PostsQuery.forCurrentThread();
        query.setParameter(0, mapAssetId);
        return query.list();
    }
}
