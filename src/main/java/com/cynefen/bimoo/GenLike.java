package com.cynefen.bimoo;

import de.greenrobot.dao.DaoException;

import java.io.Serializable;
import java.util.Date;

/**
 * Entity mapped to table "GEN_LIKE".
 */
public class GenLike implements Serializable {

    /** id property (primary key). */
    private Long id;

    /** hidden property */
    private Boolean hidden;

    /** version property */
    private Integer version;

    /** lastActivity property */
    private java.util.Date lastActivity;

    /** postId property */
    private long postId;

    /** userId property */
    private long userId;

    /** To-one relationship, resolved on first access. */
    private GenPost genPost;
    /**
     * The postId that the cached genPost was loaded for. It is null until the first load, and a
     * differing postId forces a reload.
     */
    private Long genPost__resolvedKey;

    /** To-one relationship, resolved on first access. */
    private GenUser genUser;
    private Long genUser__resolvedKey;

    /** Session the entity is attached to, used to resolve relations. */
    private transient BimooDaoSession daoSession;
    /**
     * Both fields are transient, so a deserialized instance has no session, and the relation
     * getters throw until it is attached again.
     */
    private transient GenLikeDao genLikeDao;

    public GenLike() {
    }

    /** Binds this entity to the given DAO session. */
    public void attachSession(BimooDaoSession session) {
        this.daoSession = session;
        // A null session also clears the DAO, which leaves the entity detached.
        genLikeDao = daoSession != null ? daoSession.getLikeDao() : null;
    }

    /** id property (primary key). */
    public Long getId() {
        return id;
    }

    /** id property (primary key). */
    public void setId(Long id) {
        this.id = id;
    }

    /** hidden property */
    public Boolean getHidden() {
        return hidden;
    }

    /** hidden property */
    public void setHidden(Boolean hidden) {
        this.hidden = hidden;
    }

    /** version property */
    public Integer getVersion() {
        return version;
    }

    /** version property */
    public void setVersion(Integer version) {
        this.version = version;
    }

    /** lastActivity property */
    public java.util.Date getLastActivity() {
        return lastActivity;
    }

    /** lastActivity property */
    public void setLastActivity(java.util.Date lastActivity) {
        this.lastActivity = lastActivity;
    }

    /** postId property */
    public long getPostId() {
        return postId;
    }

    /** postId property */
    public void setPostId(long postId) {
        this.postId = postId;
    }

    /** userId property */
    public long getUserId() {
        return userId;
    }

    /** userId property */
    public void setUserId(long userId) {
        this.userId = userId;
    }

    /** To-one relationship, resolved on first access. */
    public GenPost getGenPost() {
        long __key = this.postId;
        // The load runs only when nothing is cached or postId has changed since. It happens
        // outside the lock; only the object and its key are updated together under it.
        if (genPost__resolvedKey == null || !genPost__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            GenPostDao targetDao = daoSession.getPostDao();
            GenPost genPostNew = targetDao.load(__key);
            synchronized (this) {
                genPost = genPostNew;
            	genPost__resolvedKey = __key;
            }
        }
        return genPost;
    }

    public void setGenPost(GenPost genPost) {
        // postId is a primitive NOT NULL column, so an absent post cannot be represented.
        if (genPost == null) {
            throw new DaoException("To-one property 'postId' has not-null constraint; cannot set to-one to null");
        }    
        synchronized (this) {
            this.genPost = genPost;
            // Copies the post's id and marks it as resolved, so the next getGenPost returns this
            // object without a load.
            postId = genPost.getId();
            genPost__resolvedKey = postId;
        }
    }

    /** To-one relationship, resolved on first access. */
    public GenUser getGenUser() {
        long __key = this.userId;
        // Same caching rule as getGenPost, keyed on userId.
        if (genUser__resolvedKey == null || !genUser__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            GenUserDao targetDao = daoSession.getUserDao();
            GenUser genUserNew = targetDao.load(__key);
            synchronized (this) {
                genUser = genUserNew;
            	genUser__resolvedKey = __key;
            }
        }
        return genUser;
    }

    public void setGenUser(GenUser genUser) {
        if (genUser == null) {
            throw new DaoException("To-one property 'userId' has not-null constraint; cannot set to-one to null");
        }    
        synchronized (this) {
            this.genUser = genUser;
            userId = genUser.getId();
            genUser__resolvedKey = userId;
        }
    }

	/**
	 * Sets the columns only. Cached relations stay, and they are reloaded on access if their ids
	 * no longer match.
	 */
	public void setAllFields(Long id, Boolean hidden, Integer version,
			Date lastActivity, long postId, long userId) {
        this.id = id;
        this.hidden = hidden;
        this.version = version;
        this.lastActivity = lastActivity;
        this.postId = postId;
        this.userId = userId;
	}

}
