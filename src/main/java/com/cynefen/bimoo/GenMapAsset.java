/*
 * Holds one GEN_MAP_ASSET row as plain fields and reaches related rows through the session set
 * with __setDaoSession. setFields fills every column field in one call. getGenAssetStory resolves
 * the to-one story from storyId and caches it together with the key it was loaded for. getPosts
 * and getBookmarks fetch the to-many lists once, by this asset's id, from the post and bookmark
 * DAOs, and update writes the fields back through the map asset DAO. Lookups that must reach the
 * database throw DaoException when no session is attached, and update always does.
 */
package com.cynefen.bimoo;

import de.greenrobot.dao.DaoException;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

/**
 * Entity for one GEN_MAP_ASSET row. Scalar fields mirror the 39 table columns; the story, posts
 * and bookmarks are loaded lazily through the attached session and cached on the instance.
 */
public class GenMapAsset implements Serializable {

    private Long id;
    /**
     * Primitive, so type always has a value; a fresh instance reads 0.
     */
    private int type;
    /**
     * This Boolean flag and the ones below can be null as well as true or false, so callers must
     * check for null before unboxing.
     */
    private Boolean beachHasCalmWaters;
    private Boolean beachHasDiving;
    private Boolean beachHasSurfing;
    private Boolean beachHasWaterSports;
    private Boolean beachHasRelaxFriendly;
    private Boolean beachHasFishing;
    private Boolean dreamAdventure;
    private Boolean dreamCultural;
    private Boolean dreamFreeStyle;
    private Boolean dreamRelaxation;
    private Boolean dreamSocial;
    private Boolean hidden;
    /**
     * parish, version and wifiType are Integer and may be null.
     */
    private Integer parish;
    private Boolean restaurantMealtimeBreakfast;
    private Boolean restaurantMealtimeDinner;
    private Boolean restaurantMealtimeLunch;
    private Boolean restaurantServesAsian;
    private Boolean restaurantServesCaribbean;
    private Boolean restaurantServesItalian;
    private Boolean restaurantServesMediterranean;
    private Boolean restaurantServesMexican;
    private Boolean restaurantServesVegetarian;
    private Integer version;
    private Integer wifiType;
    /**
     * lastActivity, eventStart and eventEnd are Date objects held by reference, and each may be
     * null.
     */
    private Date lastActivity;
    /**
     * latitude and longitude are primitive doubles and read 0.0 until set.
     */
    private double latitude;
    private double longitude;
    /**
     * The text fields may be null; setFields and the setters store whatever they are given.
     */
    private String address1;
    private String address2;
    private String email;
    private String phone;
    private String tagLine;
    private String title;
    private String website;
    private Date eventStart;
    private Date eventEnd;
    /**
     * Key of the linked GenAssetStory; null means no story, and getGenAssetStory compares it
     * against the cached key.
     */
    private Long storyId;

    /**
     * Transient, so a deserialized asset has no session until the DAO attaches it again.
     */
    private transient BimooDaoSession daoSession;
    /**
     * Null while detached; update checks it before writing.
     */
    private transient GenMapAssetDao myDao;

    /**
     * Cached result of getGenAssetStory or setGenAssetStory; it can be null when no story is set
     * or when the key matches no row.
     */
    private GenAssetStory genAssetStory;
    /**
     * The storyId value that genAssetStory was last loaded or set for; null until the first load
     * or set.
     */
    private Long genAssetStory__resolvedKey;

    /**
     * posts and bookmarks are null until getPosts or getBookmarks first loads them, and this class
     * never resets them afterwards.
     */
    private List<GenPost> posts;
    private List<GenBookmark> bookmarks;

    /**
     * Argument order follows the column order GenMapAssetDao.readEntity reads in.
     */
    public void setFields(Long id, int type, Boolean beachHasCalmWaters, Boolean beachHasDiving, Boolean beachHasSurfing, Boolean beachHasWaterSports, Boolean beachHasRelaxFriendly, Boolean beachHasFishing, Boolean dreamAdventure, Boolean dreamCultural, Boolean dreamFreeStyle, Boolean dreamRelaxation, Boolean dreamSocial, Boolean hidden, Integer parish, Boolean restaurantMealtimeBreakfast, Boolean restaurantMealtimeDinner, Boolean restaurantMealtimeLunch, Boolean restaurantServesAsian, Boolean restaurantServesCaribbean, Boolean restaurantServesItalian, Boolean restaurantServesMediterranean, Boolean restaurantServesMexican, Boolean restaurantServesVegetarian, Integer version, Integer wifiType, Date lastActivity, double latitude, double longitude, String address1, String address2, String email, String phone, String tagLine, String title, String website, Date eventStart, Date eventEnd, Long storyId) {
        // Stores the references as given, so later changes to the Date arguments show in this
        // entity. The cached story, posts and bookmarks are left as they are.
        this.id = id;
        this.type = type;
        this.beachHasCalmWaters = beachHasCalmWaters;
        this.beachHasDiving = beachHasDiving;
        this.beachHasSurfing = beachHasSurfing;
        this.beachHasWaterSports = beachHasWaterSports;
        this.beachHasRelaxFriendly = beachHasRelaxFriendly;
        this.beachHasFishing = beachHasFishing;
        this.dreamAdventure = dreamAdventure;
        this.dreamCultural = dreamCultural;
        this.dreamFreeStyle = dreamFreeStyle;
        this.dreamRelaxation = dreamRelaxation;
        this.dreamSocial = dreamSocial;
        this.hidden = hidden;
        this.parish = parish;
        this.restaurantMealtimeBreakfast = restaurantMealtimeBreakfast;
        this.restaurantMealtimeDinner = restaurantMealtimeDinner;
        this.restaurantMealtimeLunch = restaurantMealtimeLunch;
        this.restaurantServesAsian = restaurantServesAsian;
        this.restaurantServesCaribbean = restaurantServesCaribbean;
        this.restaurantServesItalian = restaurantServesItalian;
        this.restaurantServesMediterranean = restaurantServesMediterranean;
        this.restaurantServesMexican = restaurantServesMexican;
        this.restaurantServesVegetarian = restaurantServesVegetarian;
        this.version = version;
        this.wifiType = wifiType;
        this.lastActivity = lastActivity;
        this.latitude = latitude;
        this.longitude = longitude;
        this.address1 = address1;
        this.address2 = address2;
        this.email = email;
        this.phone = phone;
        this.tagLine = tagLine;
        this.title = title;
        this.website = website;
        this.eventStart = eventStart;
        this.eventEnd = eventEnd;
        this.storyId = storyId;
    }

    /** Called by the DAO when the entity is attached; null detaches it. */
    public void __setDaoSession(BimooDaoSession daoSession) {
        this.daoSession = daoSession;
        // myDao follows the session, so detaching also makes update throw.
        this.myDao = daoSession != null ? daoSession.getMapAssetDao() : null;
    }

    public Long getId() {
        return this.id;
    }

    /**
     * Changing the id does not clear posts or bookmarks already loaded for the previous id.
     */
    public void setId(Long id) {
        this.id = id;
    }

    public int getType() {
        return this.type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public Boolean getBeachHasCalmWaters() {
        return this.beachHasCalmWaters;
    }

    public void setBeachHasCalmWaters(Boolean beachHasCalmWaters) {
        this.beachHasCalmWaters = beachHasCalmWaters;
    }

    public Boolean getBeachHasDiving() {
        return this.beachHasDiving;
    }

    public void setBeachHasDiving(Boolean beachHasDiving) {
        this.beachHasDiving = beachHasDiving;
    }

    public Boolean getBeachHasSurfing() {
        return this.beachHasSurfing;
    }

    public void setBeachHasSurfing(Boolean beachHasSurfing) {
        this.beachHasSurfing = beachHasSurfing;
    }

    public Boolean getBeachHasWaterSports() {
        return this.beachHasWaterSports;
    }

    public void setBeachHasWaterSports(Boolean beachHasWaterSports) {
        this.beachHasWaterSports = beachHasWaterSports;
    }

    public Boolean getBeachHasRelaxFriendly() {
        return this.beachHasRelaxFriendly;
    }

    public void setBeachHasRelaxFriendly(Boolean beachHasRelaxFriendly) {
        this.beachHasRelaxFriendly = beachHasRelaxFriendly;
    }

    public Boolean getBeachHasFishing() {
        return this.beachHasFishing;
    }

    public void setBeachHasFishing(Boolean beachHasFishing) {
        this.beachHasFishing = beachHasFishing;
    }

    public Boolean getDreamAdventure() {
        return this.dreamAdventure;
    }

    public void setDreamAdventure(Boolean dreamAdventure) {
        this.dreamAdventure = dreamAdventure;
    }

    public Boolean getDreamCultural() {
        return this.dreamCultural;
    }

    public void setDreamCultural(Boolean dreamCultural) {
        this.dreamCultural = dreamCultural;
    }

    public Boolean getDreamFreeStyle() {
        return this.dreamFreeStyle;
    }

    public void setDreamFreeStyle(Boolean dreamFreeStyle) {
        this.dreamFreeStyle = dreamFreeStyle;
    }

    public Boolean getDreamRelaxation() {
        return this.dreamRelaxation;
    }

    public void setDreamRelaxation(Boolean dreamRelaxation) {
        this.dreamRelaxation = dreamRelaxation;
    }

    public Boolean getDreamSocial() {
        return this.dreamSocial;
    }

    public void setDreamSocial(Boolean dreamSocial) {
        this.dreamSocial = dreamSocial;
    }

    public Boolean getHidden() {
        return this.hidden;
    }

    public void setHidden(Boolean hidden) {
        this.hidden = hidden;
    }

    public Integer getParish() {
        return this.parish;
    }

    public void setParish(Integer parish) {
        this.parish = parish;
    }

    public Boolean getRestaurantMealtimeBreakfast() {
        return this.restaurantMealtimeBreakfast;
    }

    public void setRestaurantMealtimeBreakfast(Boolean restaurantMealtimeBreakfast) {
        this.restaurantMealtimeBreakfast = restaurantMealtimeBreakfast;
    }

    public Boolean getRestaurantMealtimeDinner() {
        return this.restaurantMealtimeDinner;
    }

    public void setRestaurantMealtimeDinner(Boolean restaurantMealtimeDinner) {
        this.restaurantMealtimeDinner = restaurantMealtimeDinner;
    }

    public Boolean getRestaurantMealtimeLunch() {
        return this.restaurantMealtimeLunch;
    }

    public void setRestaurantMealtimeLunch(Boolean restaurantMealtimeLunch) {
        this.restaurantMealtimeLunch = restaurantMealtimeLunch;
    }

    public Boolean getRestaurantServesAsian() {
        return this.restaurantServesAsian;
    }

    public void setRestaurantServesAsian(Boolean restaurantServesAsian) {
        this.restaurantServesAsian = restaurantServesAsian;
    }

    public Boolean getRestaurantServesCaribbean() {
        return this.restaurantServesCaribbean;
    }

    public void setRestaurantServesCaribbean(Boolean restaurantServesCaribbean) {
        this.restaurantServesCaribbean = restaurantServesCaribbean;
    }

    public Boolean getRestaurantServesItalian() {
        return this.restaurantServesItalian;
    }

    public void setRestaurantServesItalian(Boolean restaurantServesItalian) {
        this.restaurantServesItalian = restaurantServesItalian;
    }

    public Boolean getRestaurantServesMediterranean() {
        return this.restaurantServesMediterranean;
    }

    public void setRestaurantServesMediterranean(Boolean restaurantServesMediterranean) {
        this.restaurantServesMediterranean = restaurantServesMediterranean;
    }

    public Boolean getRestaurantServesMexican() {
        return this.restaurantServesMexican;
    }

    public void setRestaurantServesMexican(Boolean restaurantServesMexican) {
        this.restaurantServesMexican = restaurantServesMexican;
    }

    public Boolean getRestaurantServesVegetarian() {
        return this.restaurantServesVegetarian;
    }

    public void setRestaurantServesVegetarian(Boolean restaurantServesVegetarian) {
        this.restaurantServesVegetarian = restaurantServesVegetarian;
    }

    public Integer getVersion() {
        return this.version;
    }

    public void setVersion(Integer version) {
        this.version = version;
    }

    public Integer getWifiType() {
        return this.wifiType;
    }

    public void setWifiType(Integer wifiType) {
        this.wifiType = wifiType;
    }

    /**
     * Returns the stored Date itself, so mutating it also changes this entity's value.
     */
    public Date getLastActivity() {
        return this.lastActivity;
    }

    public void setLastActivity(Date lastActivity) {
        this.lastActivity = lastActivity;
    }

    public double getLatitude() {
        return this.latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return this.longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public String getAddress1() {
        return this.address1;
    }

    public void setAddress1(String address1) {
        this.address1 = address1;
    }

    public String getAddress2() {
        return this.address2;
    }

    public void setAddress2(String address2) {
        this.address2 = address2;
    }

    public String getEmail() {
        return this.email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPhone() {
        return this.phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getTagLine() {
        return this.tagLine;
    }

    public void setTagLine(String tagLine) {
        this.tagLine = tagLine;
    }

    public String getTitle() {
        return this.title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getWebsite() {
        return this.website;
    }

    public void setWebsite(String website) {
        this.website = website;
    }

    public Date getEventStart() {
        return this.eventStart;
    }

    public void setEventStart(Date eventStart) {
        this.eventStart = eventStart;
    }

    public Date getEventEnd() {
        return this.eventEnd;
    }

    public void setEventEnd(Date eventEnd) {
        this.eventEnd = eventEnd;
    }

    public Long getStoryId() {
        return this.storyId;
    }

    /**
     * Only the key changes here. For example, with story 5 cached and storyId set to 8, the next
     * getGenAssetStory sees 8 differ from the resolved key and loads story 8.
     */
    public void setStoryId(Long storyId) {
        this.storyId = storyId;
    }

    /**
     * Reloads only when storyId differs from the key the cached story was loaded for.
     */
    public GenAssetStory getGenAssetStory() {
        // Trace: with storyId 5 and nothing cached, story 5 is loaded and key 5 recorded; later
        // calls with storyId still 5 return the cached object with no query. A null storyId leaves
        // the resolved key null, so every such call loads again.
        Long __key = this.storyId;
        if (this.genAssetStory__resolvedKey == null || !this.genAssetStory__resolvedKey.equals(__key)) {
            // The session is needed only on a miss, so a detached asset can still return a story
            // resolved earlier.
            if (this.daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            // The load runs outside the lock; only the two cache fields are assigned under it, so
            // the story and its key are set together.
            GenAssetStory genAssetStoryNew = this.daoSession.getAssetStoryDao().load(__key);
            synchronized (this) {
                this.genAssetStory = genAssetStoryNew;
                this.genAssetStory__resolvedKey = __key;
            }
        }
        return this.genAssetStory;
    }

    public void setGenAssetStory(GenAssetStory genAssetStory) {
        // Story and key change together under the instance lock, the same lock getGenAssetStory
        // takes when it stores a load.
        synchronized (this) {
            this.genAssetStory = genAssetStory;
            // Passing null clears the story id as well.
            this.storyId = genAssetStory == null ? null : genAssetStory.getId();
            // Marking the new key as resolved is what lets getGenAssetStory skip the load: a story
            // with id 12 gives key 12, and the next get returns this same object.
            this.genAssetStory__resolvedKey = this.storyId;
        }
    }

    /**
     * Loaded once and kept for the life of the instance; callers add newly linked posts to it.
     */
    public List<GenPost> getPosts() {
        // Loads by this asset's id through the post DAO on the first call only. Every later call
        // returns the same list object, and this class never writes it back to the database.
        if (this.posts == null) {
            if (this.daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            List<GenPost> postsNew = this.daoSession.getPostDao().findByMapAssetId(this.id);
            synchronized (this) {
                // Checked again under the lock: if another thread stored a list first, that list
                // is kept and this thread's result is dropped.
                if (this.posts == null) {
                    this.posts = postsNew;
                }
            }
        }
        return this.posts;
    }

    public List<GenBookmark> getBookmarks() {
        if (this.bookmarks == null) {
            if (this.daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            // Same once-only load as getPosts, through GenBookmarkDao.findByMapAssetId, which
            // reuses its compiled query per thread.
            List<GenBookmark> bookmarksNew = this.daoSession.getBookmarkDao().findByMapAssetId(this.id);
            synchronized (this) {
                if (this.bookmarks == null) {
                    this.bookmarks = bookmarksNew;
                }
            }
        }
        // Holds the bookmarks found at the first load; bookmarks saved later for this asset are
        // not added to it by this class.
        return this.bookmarks;
    }

    /**
     * Works only after the DAO has attached a session. The row is matched by id.
     */
    public void update() {
        // Throws when no session was ever attached, or after __setDaoSession(null).
        if (this.myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        this.myDao.update(this);
    }
}
