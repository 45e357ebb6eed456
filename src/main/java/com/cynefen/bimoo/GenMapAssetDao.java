/*
 * Maps GenMapAsset entities to the SQLite table GEN_MAP_ASSET for the greenDAO AbstractDao base
 * class, which calls the overridden hooks below to insert, load and update rows. The 39 columns
 * keep one fixed order throughout. That order is the Properties ordinal, the column position in
 * createTable, the cursor offset in both readEntity methods, and the bind index in bindValues,
 * which is always the ordinal plus one. Null Boolean, Integer, Date and String fields become SQL
 * NULL, booleans are stored as 1 or 0, and dates as epoch milliseconds. Loaded rows come back as
 * MapAsset instances, and attachEntity gives each managed entity the session this DAO was built
 * with. createTable must have run on a database before any read or write through this DAO.
 */
package com.cynefen.bimoo;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.cynefen.bimoo.models.MapAsset;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Date;

/** 
 * DAO for table GEN_MAP_ASSET.
*/
public class GenMapAssetDao extends AbstractDao<GenMapAsset, Long> {

    /**
     * Table name as a constant; createTable, dropTable and every index statement repeat the name
     * as a literal instead of using this constant, so renaming the table means changing all of
     * them together.
     */
    public static final String TABLENAME = "GEN_MAP_ASSET";

    /**
     * Properties of entity GenMapAsset.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property is built from its ordinal, Java type, field name, primary-key flag and
         * column name; ordinal 0 is the only one flagged as key, and its column is _id rather than
         * ID. Ordinals must match the column order in createTable and the offsets in readEntity,
         * so a new property needs the same position in all of them.
         */
        public final static Property id = new Property(0, Long.class, "id", true, "_id");
        /**
         * Declared as primitive int to match the NOT NULL TYPE column; bindValues binds it with no
         * null check and readEntity reads it with no isNull test.
         */
        public final static Property type = new Property(1, int.class, "type", false, "TYPE");
        /**
         * Boolean properties here and up to ordinal 23, apart from parish at 14, are nullable
         * wrappers, so each flag has three states: true, false, and unknown stored as SQL NULL.
         */
        public final static Property beachHasCalmWaters = new Property(2, Boolean.class, "beachHasCalmWaters", false, "BEACH_HAS_CALM_WATERS");
        public final static Property beachHasDiving = new Property(3, Boolean.class, "beachHasDiving", false, "BEACH_HAS_DIVING");
        public final static Property beachHasSurfing = new Property(4, Boolean.class, "beachHasSurfing", false, "BEACH_HAS_SURFING");
        public final static Property beachHasWaterSports = new Property(5, Boolean.class, "beachHasWaterSports", false, "BEACH_HAS_WATER_SPORTS");
        public final static Property beachHasRelaxFriendly = new Property(6, Boolean.class, "beachHasRelaxFriendly", false, "BEACH_HAS_RELAX_FRIENDLY");
        public final static Property beachHasFishing = new Property(7, Boolean.class, "beachHasFishing", false, "BEACH_HAS_FISHING");
        public final static Property dreamAdventure = new Property(8, Boolean.class, "dreamAdventure", false, "DREAM_ADVENTURE");
        public final static Property dreamCultural = new Property(9, Boolean.class, "dreamCultural", false, "DREAM_CULTURAL");
        public final static Property dreamFreeStyle = new Property(10, Boolean.class, "dreamFreeStyle", false, "DREAM_FREE_STYLE");
        public final static Property dreamRelaxation = new Property(11, Boolean.class, "dreamRelaxation", false, "DREAM_RELAXATION");
        public final static Property dreamSocial = new Property(12, Boolean.class, "dreamSocial", false, "DREAM_SOCIAL");
        public final static Property hidden = new Property(13, Boolean.class, "hidden", false, "HIDDEN");
        /**
         * parish is a nullable Integer kept in a plain INTEGER column as its number, not as a 0/1
         * flag like its neighbours.
         */
        public final static Property parish = new Property(14, Integer.class, "parish", false, "PARISH");
        public final static Property restaurantMealtimeBreakfast = new Property(15, Boolean.class, "restaurantMealtimeBreakfast", false, "RESTAURANT_MEALTIME_BREAKFAST");
        public final static Property restaurantMealtimeDinner = new Property(16, Boolean.class, "restaurantMealtimeDinner", false, "RESTAURANT_MEALTIME_DINNER");
        public final static Property restaurantMealtimeLunch = new Property(17, Boolean.class, "restaurantMealtimeLunch", false, "RESTAURANT_MEALTIME_LUNCH");
        public final static Property restaurantServesAsian = new Property(18, Boolean.class, "restaurantServesAsian", false, "RESTAURANT_SERVES_ASIAN");
        public final static Property restaurantServesCaribbean = new Property(19, Boolean.class, "restaurantServesCaribbean", false, "RESTAURANT_SERVES_CARIBBEAN");
        public final static Property restaurantServesItalian = new Property(20, Boolean.class, "restaurantServesItalian", false, "RESTAURANT_SERVES_ITALIAN");
        public final static Property restaurantServesMediterranean = new Property(21, Boolean.class, "restaurantServesMediterranean", false, "RESTAURANT_SERVES_MEDITERRANEAN");
        public final static Property restaurantServesMexican = new Property(22, Boolean.class, "restaurantServesMexican", false, "RESTAURANT_SERVES_MEXICAN");
        public final static Property restaurantServesVegetarian = new Property(23, Boolean.class, "restaurantServesVegetarian", false, "RESTAURANT_SERVES_VEGETARIAN");
        public final static Property version = new Property(24, Integer.class, "version", false, "VERSION");
        public final static Property wifiType = new Property(25, Integer.class, "wifiType", false, "WIFI_TYPE");
        /**
         * Date properties such as lastActivity, eventStart and eventEnd live in INTEGER columns as
         * milliseconds since the epoch, so only the instant is stored, not a time zone.
         */
        public final static Property lastActivity = new Property(26, Date.class, "lastActivity", false, "LAST_ACTIVITY");
        /**
         * latitude and longitude are primitive doubles backed by REAL NOT NULL columns, so every
         * row has a coordinate and 0.0 is a stored value rather than a missing one.
         */
        public final static Property latitude = new Property(27, double.class, "latitude", false, "LATITUDE");
        public final static Property longitude = new Property(28, double.class, "longitude", false, "LONGITUDE");
        public final static Property address1 = new Property(29, String.class, "address1", false, "ADDRESS1");
        public final static Property address2 = new Property(30, String.class, "address2", false, "ADDRESS2");
        public final static Property email = new Property(31, String.class, "email", false, "EMAIL");
        public final static Property phone = new Property(32, String.class, "phone", false, "PHONE");
        public final static Property tagLine = new Property(33, String.class, "tagLine", false, "TAG_LINE");
        /**
         * title is the only String property whose column is NOT NULL; every other String here may
         * be null.
         */
        public final static Property title = new Property(34, String.class, "title", false, "TITLE");
        public final static Property website = new Property(35, String.class, "website", false, "WEBSITE");
        public final static Property eventStart = new Property(36, Date.class, "eventStart", false, "EVENT_START");
        public final static Property eventEnd = new Property(37, Date.class, "eventEnd", false, "EVENT_END");
        /**
         * storyId is a nullable Long in an indexed INTEGER column; this DAO stores and reads it as
         * a number and does not load anything through it.
         */
        public final static Property storyId = new Property(38, Long.class, "storyId", false, "STORY_ID");
    }

    /**
     * Session captured at construction so attachEntity can hand it to each entity; the base class
     * receives the same object through super.
     */
    private BimooDaoSession session;

    /**
     * config describes the table to AbstractDao, and daoSession goes both to the base class and
     * into the session field.
     */
    public GenMapAssetDao(DaoConfig config, BimooDaoSession daoSession) {
        super(config, daoSession);
        this.session = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the prefix is IF NOT EXISTS plus a space, applied to the table and
        // to every index, so running createTable on a database that already has them does nothing;
        // with false a second run fails in execSQL because the table already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The column order in this statement defines the row layout that the cursor offsets and
        // bind indexes depend on; only _id, TYPE, LATITUDE, LONGITUDE and TITLE carry constraints.
        // Because _id is INTEGER PRIMARY KEY it is SQLite's rowid, so an insert that leaves it
        // NULL gets an id picked by SQLite.
        db.execSQL("CREATE TABLE " + constraint + "'GEN_MAP_ASSET' (" +
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'TYPE' INTEGER NOT NULL ," + // 1: type
                "'BEACH_HAS_CALM_WATERS' INTEGER," + // 2: beachHasCalmWaters
                "'BEACH_HAS_DIVING' INTEGER," + // 3: beachHasDiving
                "'BEACH_HAS_SURFING' INTEGER," + // 4: beachHasSurfing
                "'BEACH_HAS_WATER_SPORTS' INTEGER," + // 5: beachHasWaterSports
                "'BEACH_HAS_RELAX_FRIENDLY' INTEGER," + // 6: beachHasRelaxFriendly
                "'BEACH_HAS_FISHING' INTEGER," + // 7: beachHasFishing
                "'DREAM_ADVENTURE' INTEGER," + // 8: dreamAdventure
                "'DREAM_CULTURAL' INTEGER," + // 9: dreamCultural
                "'DREAM_FREE_STYLE' INTEGER," + // 10: dreamFreeStyle
                "'DREAM_RELAXATION' INTEGER," + // 11: dreamRelaxation
                "'DREAM_SOCIAL' INTEGER," + // 12: dreamSocial
                "'HIDDEN' INTEGER," + // 13: hidden
                "'PARISH' INTEGER," + // 14: parish
                "'RESTAURANT_MEALTIME_BREAKFAST' INTEGER," + // 15: restaurantMealtimeBreakfast
                "'RESTAURANT_MEALTIME_DINNER' INTEGER," + // 16: restaurantMealtimeDinner
                "'RESTAURANT_MEALTIME_LUNCH' INTEGER," + // 17: restaurantMealtimeLunch
                "'RESTAURANT_SERVES_ASIAN' INTEGER," + // 18: restaurantServesAsian
                "'RESTAURANT_SERVES_CARIBBEAN' INTEGER," + // 19: restaurantServesCaribbean
                "'RESTAURANT_SERVES_ITALIAN' INTEGER," + // 20: restaurantServesItalian
                "'RESTAURANT_SERVES_MEDITERRANEAN' INTEGER," + // 21: restaurantServesMediterranean
                "'RESTAURANT_SERVES_MEXICAN' INTEGER," + // 22: restaurantServesMexican
                "'RESTAURANT_SERVES_VEGETARIAN' INTEGER," + // 23: restaurantServesVegetarian
                "'VERSION' INTEGER," + // 24: version
                "'WIFI_TYPE' INTEGER," + // 25: wifiType
                "'LAST_ACTIVITY' INTEGER," + // 26: lastActivity
                "'LATITUDE' REAL NOT NULL ," + // 27: latitude
                "'LONGITUDE' REAL NOT NULL ," + // 28: longitude
                "'ADDRESS1' TEXT," + // 29: address1
                "'ADDRESS2' TEXT," + // 30: address2
                "'EMAIL' TEXT," + // 31: email
                "'PHONE' TEXT," + // 32: phone
                "'TAG_LINE' TEXT," + // 33: tagLine
                "'TITLE' TEXT NOT NULL ," + // 34: title
                "'WEBSITE' TEXT," + // 35: website
                "'EVENT_START' INTEGER," + // 36: eventStart
                "'EVENT_END' INTEGER," + // 37: eventEnd
                "'STORY_ID' INTEGER);"); // 38: storyId
        // Add Indexes
        db.execSQL("CREATE INDEX " + constraint + "IDX_GEN_MAP_ASSET_TYPE ON GEN_MAP_ASSET (TYPE);");
        // One single-column index per filterable column, each created with the same prefix, so a
        // rerun with ifNotExists skips indexes that already exist; every index adds work to each
        // insert and update of this table.
        db.execSQL("CREATE INDEX " + constraint + "IDX_GEN_MAP_ASSET_BEACH_HAS_CALM_WATERS ON GEN_MAP_ASSET (BEACH_HAS_CALM_WATERS);");
        db.execSQL("CREATE INDEX " + constraint + "IDX_GEN_MAP_ASSET_BEACH_HAS_DIVING ON GEN_MAP_ASSET (BEACH_HAS_DIVING);");
        db.execSQL("CREATE INDEX " + constraint + "IDX_GEN_MAP_ASSET_BEACH_HAS_SURFING ON GEN_MAP_ASSET (BEACH_HAS_SURFING);");
        db.execSQL("CREATE INDEX " + constraint + "IDX_GEN_MAP_ASSET_BEACH_HAS_WATER_SPORTS ON GEN_MAP_ASSET (BEACH_HAS_WATER_SPORTS);");
        db.execSQL("CREATE INDEX " + constraint + "IDX_GEN_MAP_ASSET_BEACH_HAS_RELAX_FRIENDLY ON GEN_MAP_ASSET (BEACH_HAS_RELAX_FRIENDLY);");
        db.execSQL("CREATE INDEX " + constraint + "IDX_GEN_MAP_ASSET_BEACH_HAS_FISHING ON GEN_MAP_ASSET (BEACH_HAS_FISHING);");
        db.execSQL("CREATE INDEX " + constraint + "IDX_GEN_MAP_ASSET_DREAM_ADVENTURE ON GEN_MAP_ASSET (DREAM_ADVENTURE);");
        db.execSQL("CREATE INDEX " + constraint + "IDX_GEN_MAP_ASSET_DREAM_CULTURAL ON GEN_MAP_ASSET (DREAM_CULTURAL);");
        db.execSQL("CREATE INDEX " + constraint + "IDX_GEN_MAP_ASSET_DREAM_FREE_STYLE ON GEN_MAP_ASSET (DREAM_FREE_STYLE);");
        db.execSQL("CREATE INDEX " + constraint + "IDX_GEN_MAP_ASSET_DREAM_RELAXATION ON GEN_MAP_ASSET (DREAM_RELAXATION);");
        db.execSQL("CREATE INDEX " + constraint + "IDX_GEN_MAP_ASSET_DREAM_SOCIAL ON GEN_MAP_ASSET (DREAM_SOCIAL);");
        db.execSQL("CREATE INDEX " + constraint + "IDX_GEN_MAP_ASSET_HIDDEN ON GEN_MAP_ASSET (HIDDEN);");
        db.execSQL("CREATE INDEX " + constraint + "IDX_GEN_MAP_ASSET_PARISH ON GEN_MAP_ASSET (PARISH);");
        db.execSQL("CREATE INDEX " + constraint + "IDX_GEN_MAP_ASSET_RESTAURANT_MEALTIME_BREAKFAST ON GEN_MAP_ASSET (RESTAURANT_MEALTIME_BREAKFAST);");
        db.execSQL("CREATE INDEX " + constraint + "IDX_GEN_MAP_ASSET_RESTAURANT_MEALTIME_DINNER ON GEN_MAP_ASSET (RESTAURANT_MEALTIME_DINNER);");
        db.execSQL("CREATE INDEX " + constraint + "IDX_GEN_MAP_ASSET_RESTAURANT_MEALTIME_LUNCH ON GEN_MAP_ASSET (RESTAURANT_MEALTIME_LUNCH);");
        db.execSQL("CREATE INDEX " + constraint + "IDX_GEN_MAP_ASSET_RESTAURANT_SERVES_ASIAN ON GEN_MAP_ASSET (RESTAURANT_SERVES_ASIAN);");
        db.execSQL("CREATE INDEX " + constraint + "IDX_GEN_MAP_ASSET_RESTAURANT_SERVES_CARIBBEAN ON GEN_MAP_ASSET (RESTAURANT_SERVES_CARIBBEAN);");
        db.execSQL("CREATE INDEX " + constraint + "IDX_GEN_MAP_ASSET_RESTAURANT_SERVES_ITALIAN ON GEN_MAP_ASSET (RESTAURANT_SERVES_ITALIAN);");
        db.execSQL("CREATE INDEX " + constraint + "IDX_GEN_MAP_ASSET_RESTAURANT_SERVES_MEDITERRANEAN ON GEN_MAP_ASSET (RESTAURANT_SERVES_MEDITERRANEAN);");
        db.execSQL("CREATE INDEX " + constraint + "IDX_GEN_MAP_ASSET_RESTAURANT_SERVES_MEXICAN ON GEN_MAP_ASSET (RESTAURANT_SERVES_MEXICAN);");
        db.execSQL("CREATE INDEX " + constraint + "IDX_GEN_MAP_ASSET_RESTAURANT_SERVES_VEGETARIAN ON GEN_MAP_ASSET (RESTAURANT_SERVES_VEGETARIAN);");
        db.execSQL("CREATE INDEX " + constraint + "IDX_GEN_MAP_ASSET_WIFI_TYPE ON GEN_MAP_ASSET (WIFI_TYPE);");
        db.execSQL("CREATE INDEX " + constraint + "IDX_GEN_MAP_ASSET_LAST_ACTIVITY_DESC ON GEN_MAP_ASSET (LAST_ACTIVITY);");
        // Latitude and longitude are indexed as two separate single-column indexes, not as one
        // combined index.
        db.execSQL("CREATE INDEX " + constraint + "IDX_GEN_MAP_ASSET_LATITUDE ON GEN_MAP_ASSET (LATITUDE);");
        db.execSQL("CREATE INDEX " + constraint + "IDX_GEN_MAP_ASSET_LONGITUDE ON GEN_MAP_ASSET (LONGITUDE);");
        db.execSQL("CREATE INDEX " + constraint + "IDX_GEN_MAP_ASSET_TITLE ON GEN_MAP_ASSET (TITLE);");
        db.execSQL("CREATE INDEX " + constraint + "IDX_GEN_MAP_ASSET_EVENT_START_DESC ON GEN_MAP_ASSET (EVENT_START);");
        db.execSQL("CREATE INDEX " + constraint + "IDX_GEN_MAP_ASSET_EVENT_END_DESC ON GEN_MAP_ASSET (EVENT_END);");
        db.execSQL("CREATE INDEX " + constraint + "IDX_GEN_MAP_ASSET_STORY_ID ON GEN_MAP_ASSET (STORY_ID);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // ifExists adds IF EXISTS, so dropping a table that is not there does nothing instead of
        // failing; dropping the table also removes its indexes and all stored rows.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'GEN_MAP_ASSET'";
        db.execSQL(sql);
    }

    /**
     * Copies one entity into a prepared insert or update statement; SQLiteStatement parameters
     * start at 1, so each field goes to its property ordinal plus one, e.g. title with ordinal 34
     * binds at 35.
     */
    @Override
    protected void bindValues(SQLiteStatement stmt, GenMapAsset entity) {
        // Clearing first resets every parameter to NULL; null fields below are simply left
        // unbound, so without this a statement used for a second entity would keep the previous
        // entity's values in those slots.
        stmt.clearBindings();
 
        // A null id leaves parameter 1 NULL so SQLite assigns the rowid on insert; a set id is
        // written as given.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // type is bound without a null check, matching the NOT NULL TYPE column.
        stmt.bindLong(2, entity.getType());
 
        // Each Boolean becomes 1L or 0L, so true for beachHasCalmWaters binds 1 at index 3
        // (ordinal 2 plus one) and false binds 0; null leaves the slot unbound and therefore NULL.
        Boolean beachHasCalmWaters = entity.getBeachHasCalmWaters();
        if (beachHasCalmWaters != null) {
            stmt.bindLong(3, beachHasCalmWaters ? 1L: 0L);
        }
 
        Boolean beachHasDiving = entity.getBeachHasDiving();
        if (beachHasDiving != null) {
            stmt.bindLong(4, beachHasDiving ? 1L: 0L);
        }
 
        Boolean beachHasSurfing = entity.getBeachHasSurfing();
        if (beachHasSurfing != null) {
            stmt.bindLong(5, beachHasSurfing ? 1L: 0L);
        }
 
        Boolean beachHasWaterSports = entity.getBeachHasWaterSports();
        if (beachHasWaterSports != null) {
            stmt.bindLong(6, beachHasWaterSports ? 1L: 0L);
        }
 
        Boolean beachHasRelaxFriendly = entity.getBeachHasRelaxFriendly();
        if (beachHasRelaxFriendly != null) {
            stmt.bindLong(7, beachHasRelaxFriendly ? 1L: 0L);
        }
 
        Boolean beachHasFishing = entity.getBeachHasFishing();
        if (beachHasFishing != null) {
            stmt.bindLong(8, beachHasFishing ? 1L: 0L);
        }
 
        Boolean dreamAdventure = entity.getDreamAdventure();
        if (dreamAdventure != null) {
            stmt.bindLong(9, dreamAdventure ? 1L: 0L);
        }
 
        Boolean dreamCultural = entity.getDreamCultural();
        if (dreamCultural != null) {
            stmt.bindLong(10, dreamCultural ? 1L: 0L);
        }
 
        Boolean dreamFreeStyle = entity.getDreamFreeStyle();
        if (dreamFreeStyle != null) {
            stmt.bindLong(11, dreamFreeStyle ? 1L: 0L);
        }
 
        Boolean dreamRelaxation = entity.getDreamRelaxation();
        if (dreamRelaxation != null) {
            stmt.bindLong(12, dreamRelaxation ? 1L: 0L);
        }
 
        Boolean dreamSocial = entity.getDreamSocial();
        if (dreamSocial != null) {
            stmt.bindLong(13, dreamSocial ? 1L: 0L);
        }
 
        Boolean hidden = entity.getHidden();
        if (hidden != null) {
            stmt.bindLong(14, hidden ? 1L: 0L);
        }
 
        // parish is bound as its number unchanged, e.g. 7 binds 7 at index 15, and null leaves the
        // slot NULL.
        Integer parish = entity.getParish();
        if (parish != null) {
            stmt.bindLong(15, parish);
        }
 
        Boolean restaurantMealtimeBreakfast = entity.getRestaurantMealtimeBreakfast();
        if (restaurantMealtimeBreakfast != null) {
            stmt.bindLong(16, restaurantMealtimeBreakfast ? 1L: 0L);
        }
 
        Boolean restaurantMealtimeDinner = entity.getRestaurantMealtimeDinner();
        if (restaurantMealtimeDinner != null) {
            stmt.bindLong(17, restaurantMealtimeDinner ? 1L: 0L);
        }
 
        Boolean restaurantMealtimeLunch = entity.getRestaurantMealtimeLunch();
        if (restaurantMealtimeLunch != null) {
            stmt.bindLong(18, restaurantMealtimeLunch ? 1L: 0L);
        }
 
        Boolean restaurantServesAsian = entity.getRestaurantServesAsian();
        if (restaurantServesAsian != null) {
            stmt.bindLong(19, restaurantServesAsian ? 1L: 0L);
        }
 
        Boolean restaurantServesCaribbean = entity.getRestaurantServesCaribbean();
        if (restaurantServesCaribbean != null) {
            stmt.bindLong(20, restaurantServesCaribbean ? 1L: 0L);
        }
 
        Boolean restaurantServesItalian = entity.getRestaurantServesItalian();
        if (restaurantServesItalian != null) {
            stmt.bindLong(21, restaurantServesItalian ? 1L: 0L);
        }
 
        Boolean restaurantServesMediterranean = entity.getRestaurantServesMediterranean();
        if (restaurantServesMediterranean != null) {
            stmt.bindLong(22, restaurantServesMediterranean ? 1L: 0L);
        }
 
        Boolean restaurantServesMexican = entity.getRestaurantServesMexican();
        if (restaurantServesMexican != null) {
            stmt.bindLong(23, restaurantServesMexican ? 1L: 0L);
        }
 
        Boolean restaurantServesVegetarian = entity.getRestaurantServesVegetarian();
        if (restaurantServesVegetarian != null) {
            stmt.bindLong(24, restaurantServesVegetarian ? 1L: 0L);
        }
 
        // version and wifiType are bound as plain numbers like parish, not converted to 1 or 0.
        Integer version = entity.getVersion();
        if (version != null) {
            stmt.bindLong(25, version);
        }
 
        Integer wifiType = entity.getWifiType();
        if (wifiType != null) {
            stmt.bindLong(26, wifiType);
        }
 
        // Dates are written as getTime() milliseconds, so a Date whose getTime() is 1000 binds
        // 1000 at index 27 and reads back as an equal Date.
        Date lastActivity = entity.getLastActivity();
        if (lastActivity != null) {
            stmt.bindLong(27, lastActivity.getTime());
        }
        // Latitude and longitude are bound unconditionally at 28 and 29, matching their REAL NOT
        // NULL columns.
        stmt.bindDouble(28, entity.getLatitude());
        stmt.bindDouble(29, entity.getLongitude());
 
        String address1 = entity.getAddress1();
        if (address1 != null) {
            stmt.bindString(30, address1);
        }
 
        String address2 = entity.getAddress2();
        if (address2 != null) {
            stmt.bindString(31, address2);
        }
 
        String email = entity.getEmail();
        if (email != null) {
            stmt.bindString(32, email);
        }
 
        String phone = entity.getPhone();
        if (phone != null) {
            stmt.bindString(33, phone);
        }
 
        String tagLine = entity.getTagLine();
        if (tagLine != null) {
            stmt.bindString(34, tagLine);
        }
        // title is bound with no null check, and Android's bindString rejects a null argument, so
        // an entity must have a title before it is saved; this also keeps the NOT NULL TITLE
        // column satisfied.
        stmt.bindString(35, entity.getTitle());
 
        String website = entity.getWebsite();
        if (website != null) {
            stmt.bindString(36, website);
        }
 
        // eventStart and eventEnd follow the same millisecond rule as lastActivity, each left NULL
        // when absent.
        Date eventStart = entity.getEventStart();
        if (eventStart != null) {
            stmt.bindLong(37, eventStart.getTime());
        }
 
        Date eventEnd = entity.getEventEnd();
        if (eventEnd != null) {
            stmt.bindLong(38, eventEnd.getTime());
        }
 
        // storyId is the last column, so 39 is the highest parameter index; a column added after
        // it would bind at 40.
        Long storyId = entity.getStoryId();
        if (storyId != null) {
            stmt.bindLong(39, storyId);
        }
    }

    /**
     * Keeps the base class behaviour and then passes the session captured in the constructor to
     * the entity through __setDaoSession.
     */
    @Override
    protected void attachEntity(GenMapAsset entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(session);
    }

    /**
     * Reads only the primary key of the row at offset, returning null when _id is NULL so callers
     * can tell an absent key from an id of 0.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }
    
    /**
     * Builds a new entity from one cursor row whose columns start at offset, so the same code
     * serves a plain query with offset 0 and a row where these 39 columns follow others; with
     * offset 10 the id is read from column 10 and the title from column 44. The object created is
     * a MapAsset, so every entity loaded here has that runtime type though the method returns
     * GenMapAsset.
     */
    @Override
    public GenMapAsset readEntity(Cursor cursor, int offset) {
        GenMapAsset entity = new MapAsset();
        // setFields takes the values positionally in the 39-column order. Nullable columns are
        // tested with isNull first, and flags are read as getShort != 0, so a stored 1 reads as
        // true, 0 as false, and any other nonzero value, such as 2, also as true.
        entity.setFields( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getInt(offset + 1), // type
            cursor.isNull(offset + 2) ? null : cursor.getShort(offset + 2) != 0, // beachHasCalmWaters
            cursor.isNull(offset + 3) ? null : cursor.getShort(offset + 3) != 0, // beachHasDiving
            cursor.isNull(offset + 4) ? null : cursor.getShort(offset + 4) != 0, // beachHasSurfing
            cursor.isNull(offset + 5) ? null : cursor.getShort(offset + 5) != 0, // beachHasWaterSports
            cursor.isNull(offset + 6) ? null : cursor.getShort(offset + 6) != 0, // beachHasRelaxFriendly
            cursor.isNull(offset + 7) ? null : cursor.getShort(offset + 7) != 0, // beachHasFishing
            cursor.isNull(offset + 8) ? null : cursor.getShort(offset + 8) != 0, // dreamAdventure
            cursor.isNull(offset + 9) ? null : cursor.getShort(offset + 9) != 0, // dreamCultural
            cursor.isNull(offset + 10) ? null : cursor.getShort(offset + 10) != 0, // dreamFreeStyle
            cursor.isNull(offset + 11) ? null : cursor.getShort(offset + 11) != 0, // dreamRelaxation
            cursor.isNull(offset + 12) ? null : cursor.getShort(offset + 12) != 0, // dreamSocial
            cursor.isNull(offset + 13) ? null : cursor.getShort(offset + 13) != 0, // hidden
            cursor.isNull(offset + 14) ? null : cursor.getInt(offset + 14), // parish
            cursor.isNull(offset + 15) ? null : cursor.getShort(offset + 15) != 0, // restaurantMealtimeBreakfast
            cursor.isNull(offset + 16) ? null : cursor.getShort(offset + 16) != 0, // restaurantMealtimeDinner
            cursor.isNull(offset + 17) ? null : cursor.getShort(offset + 17) != 0, // restaurantMealtimeLunch
            cursor.isNull(offset + 18) ? null : cursor.getShort(offset + 18) != 0, // restaurantServesAsian
            cursor.isNull(offset + 19) ? null : cursor.getShort(offset + 19) != 0, // restaurantServesCaribbean
            cursor.isNull(offset + 20) ? null : cursor.getShort(offset + 20) != 0, // restaurantServesItalian
            cursor.isNull(offset + 21) ? null : cursor.getShort(offset + 21) != 0, // restaurantServesMediterranean
            cursor.isNull(offset + 22) ? null : cursor.getShort(offset + 22) != 0, // restaurantServesMexican
            cursor.isNull(offset + 23) ? null : cursor.getShort(offset + 23) != 0, // restaurantServesVegetarian
            cursor.isNull(offset + 24) ? null : cursor.getInt(offset + 24), // version
            cursor.isNull(offset + 25) ? null : cursor.getInt(offset + 25), // wifiType
            cursor.isNull(offset + 26) ? null : new java.util.Date(cursor.getLong(offset + 26)), // lastActivity
            cursor.getDouble(offset + 27), // latitude
            cursor.getDouble(offset + 28), // longitude
            cursor.isNull(offset + 29) ? null : cursor.getString(offset + 29), // address1
            cursor.isNull(offset + 30) ? null : cursor.getString(offset + 30), // address2
            cursor.isNull(offset + 31) ? null : cursor.getString(offset + 31), // email
            cursor.isNull(offset + 32) ? null : cursor.getString(offset + 32), // phone
            cursor.isNull(offset + 33) ? null : cursor.getString(offset + 33), // tagLine
            cursor.getString(offset + 34), // title
            cursor.isNull(offset + 35) ? null : cursor.getString(offset + 35), // website
            cursor.isNull(offset + 36) ? null : new java.util.Date(cursor.getLong(offset + 36)), // eventStart
            cursor.isNull(offset + 37) ? null : new java.util.Date(cursor.getLong(offset + 37)), // eventEnd
            cursor.isNull(offset + 38) ? null : cursor.getLong(offset + 38) // storyId
        );
        return entity;
    }
     
    /**
     * Refills an existing entity in place from the row at offset, one setter per column, with the
     * same null and boolean rules as the constructing readEntity; every field is overwritten, so a
     * column that is NULL in the row makes the matching field null.
     */
    @Override
    public void readEntity(Cursor cursor, GenMapAsset entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        // type, latitude, longitude and title are read without isNull tests, relying on their NOT
        // NULL columns.
        entity.setType(cursor.getInt(offset + 1));
        entity.setBeachHasCalmWaters(cursor.isNull(offset + 2) ? null : cursor.getShort(offset + 2) != 0);
        entity.setBeachHasDiving(cursor.isNull(offset + 3) ? null : cursor.getShort(offset + 3) != 0);
        entity.setBeachHasSurfing(cursor.isNull(offset + 4) ? null : cursor.getShort(offset + 4) != 0);
        entity.setBeachHasWaterSports(cursor.isNull(offset + 5) ? null : cursor.getShort(offset + 5) != 0);
        entity.setBeachHasRelaxFriendly(cursor.isNull(offset + 6) ? null : cursor.getShort(offset + 6) != 0);
        entity.setBeachHasFishing(cursor.isNull(offset + 7) ? null : cursor.getShort(offset + 7) != 0);
        entity.setDreamAdventure(cursor.isNull(offset + 8) ? null : cursor.getShort(offset + 8) != 0);
        entity.setDreamCultural(cursor.isNull(offset + 9) ? null : cursor.getShort(offset + 9) != 0);
        entity.setDreamFreeStyle(cursor.isNull(offset + 10) ? null : cursor.getShort(offset + 10) != 0);
        entity.setDreamRelaxation(cursor.isNull(offset + 11) ? null : cursor.getShort(offset + 11) != 0);
        entity.setDreamSocial(cursor.isNull(offset + 12) ? null : cursor.getShort(offset + 12) != 0);
        entity.setHidden(cursor.isNull(offset + 13) ? null : cursor.getShort(offset + 13) != 0);
        entity.setParish(cursor.isNull(offset + 14) ? null : cursor.getInt(offset + 14));
        entity.setRestaurantMealtimeBreakfast(cursor.isNull(offset + 15) ? null : cursor.getShort(offset + 15) != 0);
        entity.setRestaurantMealtimeDinner(cursor.isNull(offset + 16) ? null : cursor.getShort(offset + 16) != 0);
        entity.setRestaurantMealtimeLunch(cursor.isNull(offset + 17) ? null : cursor.getShort(offset + 17) != 0);
        entity.setRestaurantServesAsian(cursor.isNull(offset + 18) ? null : cursor.getShort(offset + 18) != 0);
        entity.setRestaurantServesCaribbean(cursor.isNull(offset + 19) ? null : cursor.getShort(offset + 19) != 0);
        entity.setRestaurantServesItalian(cursor.isNull(offset + 20) ? null : cursor.getShort(offset + 20) != 0);
        entity.setRestaurantServesMediterranean(cursor.isNull(offset + 21) ? null : cursor.getShort(offset + 21) != 0);
        entity.setRestaurantServesMexican(cursor.isNull(offset + 22) ? null : cursor.getShort(offset + 22) != 0);
        entity.setRestaurantServesVegetarian(cursor.isNull(offset + 23) ? null : cursor.getShort(offset + 23) != 0);
        entity.setVersion(cursor.isNull(offset + 24) ? null : cursor.getInt(offset + 24));
        entity.setWifiType(cursor.isNull(offset + 25) ? null : cursor.getInt(offset + 25));
        // Each stored millisecond value is wrapped in a new Date, so the entity gets a fresh
        // object on every read.
        entity.setLastActivity(cursor.isNull(offset + 26) ? null : new java.util.Date(cursor.getLong(offset + 26)));
        entity.setLatitude(cursor.getDouble(offset + 27));
        entity.setLongitude(cursor.getDouble(offset + 28));
        entity.setAddress1(cursor.isNull(offset + 29) ? null : cursor.getString(offset + 29));
        entity.setAddress2(cursor.isNull(offset + 30) ? null : cursor.getString(offset + 30));
        entity.setEmail(cursor.isNull(offset + 31) ? null : cursor.getString(offset + 31));
        entity.setPhone(cursor.isNull(offset + 32) ? null : cursor.getString(offset + 32));
        entity.setTagLine(cursor.isNull(offset + 33) ? null : cursor.getString(offset + 33));
        entity.setTitle(cursor.getString(offset + 34));
        entity.setWebsite(cursor.isNull(offset + 35) ? null : cursor.getString(offset + 35));
        entity.setEventStart(cursor.isNull(offset + 36) ? null : new java.util.Date(cursor.getLong(offset + 36)));
        entity.setEventEnd(cursor.isNull(offset + 37) ? null : new java.util.Date(cursor.getLong(offset + 37)));
        entity.setStoryId(cursor.isNull(offset + 38) ? null : cursor.getLong(offset + 38));
     }
    
    /**
     * Called after an insert with the rowid SQLite returned; since _id is an INTEGER PRIMARY KEY
     * that rowid is the row's id, so an entity inserted with a null id that receives rowid 42 ends
     * up with id 42 and matches its row from then on.
     */
    @Override
    protected Long updateKeyAfterInsert(GenMapAsset entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }
    
    /**
     * Uses the entity's id as its key, returning null both for a null entity and for one whose id
     * has not been set yet.
     */
    @Override
    public Long getKey(GenMapAsset entity) {
        return entity != null ? entity.getId() : null;
    }

    /**
     * Returning true tells the base class that entities of this DAO may be updated in place.
     */
    @Override    
    protected boolean isEntityUpdateable() {
        return true;
    }
    
}
