/*
 * Holds one post row for a greenDAO-style persistence layer: the column values, plus lazily
 * resolved links to its user, its map asset and its comment, like and bookmark lists. GenPostDao
 * fills the columns through setAll or the setters and then calls setDaoSession. The relation
 * getters need that session; until it is set they throw DaoException. To-one links are cached
 * together with the key they were loaded for, so changing userId or mapAssetId makes the next
 * getter call reload. To-many lists are loaded once and then kept.
 */
package com.cynefen.bimoo;

import de.greenrobot.dao.DaoException;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

public class GenPost implements Serializable {
    private Integer actualExperience;
    private List<GenBookmark> bookmarks;
    private Integer changedExperience;
    private List<GenComment> comments;
    private String content;
    /**
     * Transient, like myDao, so a deserialized post has no session; its relation getters and
     * update() throw until setDaoSession is called again.
     */
    private transient BimooDaoSession daoSession;
    private GenMapAsset genMapAsset;
    /**
     * Records which mapAssetId the cached genMapAsset was loaded for; genUser__resolvedKey does
     * the same for userId, and getMapAsset and getUser compare against these to detect a stale
     * cache.
     */
    private Long genMapAsset__resolvedKey;
    private GenUser genUser;
    private Long genUser__resolvedKey;
    private Boolean hidden;
    private Long id;
    private Date lastActivity;
    private Double latitude;
    private List<GenLike> likes;
    private Double longitude;
    private Long mapAssetId;
    /**
     * The DAO for this post's own table, taken from daoSession; update() needs it.
     */
    private transient GenPostDao myDao;
    private Integer numberOfComments;
    private Integer numberOfLikes;
    private Boolean portrait;
    private Date publishedDate;
    private String sharedPhotoUrl;
    private String spotlightIcon;
    private String spotlightTagLine;
    private String title;
    private int type;
    private long userId;
    private Integer version;

    /**
     * Argument order follows the table's column order 0 to 19, which lets GenPostDao.readEntity
     * fill a new row in one call. The cached relations are left alone: to-one caches still
     * revalidate by key, but loaded comment, like and bookmark lists stay as they were.
     */
    public void setAll(Long id, Integer actualExperience, Integer changedExperience, Boolean hidden, Integer numberOfComments, Integer numberOfLikes, Boolean portrait, int type, Integer version, Date lastActivity, Double latitude, Double longitude, Date publishedDate, String content, String title, String sharedPhotoUrl, String spotlightIcon, String spotlightTagLine, long userId, Long mapAssetId) {
        this.id = id;
        this.actualExperience = actualExperience;
        this.changedExperience = changedExperience;
        this.hidden = hidden;
        this.numberOfComments = numberOfComments;
        this.numberOfLikes = numberOfLikes;
        this.portrait = portrait;
        this.type = type;
        this.version = version;
        this.lastActivity = lastActivity;
        this.latitude = latitude;
        this.longitude = longitude;
        this.publishedDate = publishedDate;
        this.content = content;
        this.title = title;
        this.sharedPhotoUrl = sharedPhotoUrl;
        this.spotlightIcon = spotlightIcon;
        this.spotlightTagLine = spotlightTagLine;
        this.userId = userId;
        this.mapAssetId = mapAssetId;
    }

    /**
     * GenPostDao.attachEntity calls this. A null session clears both references and detaches the
     * post again.
     */
    public void setDaoSession(BimooDaoSession daoSession) {
        this.daoSession = daoSession;
        this.myDao = daoSession != null ? daoSession.getPostDao() : null;
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Integer getActualExperience() {
        return this.actualExperience;
    }

    public void setActualExperience(Integer actualExperience) {
        this.actualExperience = actualExperience;
    }

    public Integer getChangedExperience() {
        return this.changedExperience;
    }

    public void setChangedExperience(Integer changedExperience) {
        this.changedExperience = changedExperience;
    }

    public Boolean getHidden() {
        return this.hidden;
    }

    public void setHidden(Boolean hidden) {
        this.hidden = hidden;
    }

    public Integer getNumberOfComments() {
        return this.numberOfComments;
    }

    public void setNumberOfComments(Integer numberOfComments) {
        this.numberOfComments = numberOfComments;
    }

    public Integer getNumberOfLikes() {
        return this.numberOfLikes;
    }

    public void setNumberOfLikes(Integer numberOfLikes) {
        this.numberOfLikes = numberOfLikes;
    }

    public Boolean getPortrait() {
        return this.portrait;
    }

    public void setPortrait(Boolean portrait) {
        this.portrait = portrait;
    }

    public int getType() {
        return this.type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public Integer getVersion() {
        return this.version;
    }

    public void setVersion(Integer version) {
        this.version = version;
    }

    public Date getLastActivity() {
        return this.lastActivity;
    }

    public void setLastActivity(Date lastActivity) {
        this.lastActivity = lastActivity;
    }

    public Double getLatitude() {
        return this.latitude;
    }

    public void setLatitude(Double latitude) {
        this.latitude = latitude;
    }

    public Double getLongitude() {
        return this.longitude;
    }

    public void setLongitude(Double longitude) {
        this.longitude = longitude;
    }

    public Date getPublishedDate() {
        return this.publishedDate;
    }

    public void setPublishedDate(Date publishedDate) {
        this.publishedDate = publishedDate;
    }

    public String getContent() {
        return this.content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTitle() {
        return this.title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSharedPhotoUrl() {
        return this.sharedPhotoUrl;
    }

    public void setSharedPhotoUrl(String sharedPhotoUrl) {
        this.sharedPhotoUrl = sharedPhotoUrl;
    }

    public String getSpotlightIcon() {
        return this.spotlightIcon;
    }

    public void setSpotlightIcon(String spotlightIcon) {
        this.spotlightIcon = spotlightIcon;
    }

    public String getSpotlightTagLine() {
        return this.spotlightTagLine;
    }

    public void setSpotlightTagLine(String spotlightTagLine) {
        this.spotlightTagLine = spotlightTagLine;
    }

    public long getUserId() {
        return this.userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public Long getMapAssetId() {
        return this.mapAssetId;
    }

    public void setMapAssetId(Long mapAssetId) {
        this.mapAssetId = mapAssetId;
    }

    /**
     * Returns the cached user unless userId has changed since it was loaded. For example, if the
     * user was resolved for id 5 and setUserId(7) is called, the keys differ and user 7 is loaded.
     */
    public GenUser getUser() {
        long __key = this.userId;
        if (this.genUser__resolvedKey == null || !this.genUser__resolvedKey.equals(__key)) {
            if (this.daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            // The load runs outside the lock; only publishing the result and its key is
            // synchronized, so both fields are always updated as a pair.
            GenUser userNew = this.daoSession.getUserDao().load(__key);
            synchronized (this) {
                this.genUser = userNew;
                this.genUser__resolvedKey = __key;
            }
        }
        return this.genUser;
    }

    /**
     * A null user is rejected because USER_ID is a NOT NULL column. The given user must already
     * have an id, since that id is copied into userId.
     */
    public void setUser(GenUser user) {
        if (user == null) {
            throw new DaoException("To-one property 'userId' has not-null constraint; cannot set to-one to null");
        }
        synchronized (this) {
            this.genUser = user;
            this.userId = user.getId().longValue();
            this.genUser__resolvedKey = Long.valueOf(this.userId);
        }
    }

    /**
     * Works like getUser, but the key may be null. While mapAssetId stays null, the resolved key
     * also stays null, so the condition holds and the DAO load runs on every call.
     */
    public GenMapAsset getMapAsset() {
        Long __key = this.mapAssetId;
        if (this.genMapAsset__resolvedKey == null || !this.genMapAsset__resolvedKey.equals(__key)) {
            if (this.daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            GenMapAsset genMapAssetNew = this.daoSession.getMapAssetDao().load(__key);
            synchronized (this) {
                this.genMapAsset = genMapAssetNew;
                this.genMapAsset__resolvedKey = __key;
            }
        }
        return this.genMapAsset;
    }

    /**
     * Unlike setUser, this accepts null: it clears mapAssetId and records null as the resolved
     * key. The asset's id is copied into mapAssetId.
     */
    public void setMapAsset(GenMapAsset mapAsset) {
        synchronized (this) {
            this.genMapAsset = mapAsset;
            this.mapAssetId = mapAsset == null ? null : mapAsset.getId();
            this.genMapAsset__resolvedKey = this.mapAssetId;
        }
    }

    /**
     * Loads the comments for this post's id on first use and keeps that list afterwards; nothing
     * in this class clears it. The post's id must be set, because it is unboxed.
     */
    public List<GenComment> getComments() {
        if (this.comments == null) {
            if (this.daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            List<GenComment> commentsNew = this.daoSession.getCommentDao().findByPostId(this.id.longValue());
            synchronized (this) {
                // Checked again under the lock so that when two threads load at once, the first
                // list stored wins and later callers all see the same object.
                if (this.comments == null) {
                    this.comments = commentsNew;
                }
            }
        }
        return this.comments;
    }

    public List<GenLike> getLikes() {
        if (this.likes == null) {
            if (this.daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            List<GenLike> likesNew = this.daoSession.getLikeDao().findByPostId(this.id.longValue());
            synchronized (this) {
                if (this.likes == null) {
                    this.likes = likesNew;
                }
            }
        }
        return this.likes;
    }

    public List<GenBookmark> getBookmarks() {
        if (this.bookmarks == null) {
            if (this.daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            // Passes the boxed id straight through, unlike getComments and getLikes, which unbox
            // it first.
            List<GenBookmark> bookmarksNew = this.daoSession.getBookmarkDao().findByPostId(this.id);
            synchronized (this) {
                if (this.bookmarks == null) {
                    this.bookmarks = bookmarksNew;
                }
            }
        }
        return this.bookmarks;
    }

    /**
     * Needs myDao, which is set only through setDaoSession, and writes every column of this post
     * back to its row by id.
     */
    public void update() {
        if (this.myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        this.myDao.update(this);
    }
}
