/*
 * Holds one forum comment row for greenDAO: visibility, version, last activity time, text and
 * required ids of its post and author. init fills the columns, and attach binds a session and its
 * comment DAO. The post and user links are each loaded lazily through the session and cached with
 * the key they were loaded for. The setters refuse null and update the id, the object and the key
 * together, so the cache stays valid after a set.
 */
package com.cynefen.bimoo;

import de.greenrobot.dao.DaoException;

import java.io.Serializable;
import java.util.Date;

public class GenComment implements Serializable {
    private Long id;
    /**
     * Boxed fields such as hidden, version and lastActivity may be null, unlike the primitive
     * postId and userId.
     */
    private Boolean hidden;
    private Integer version;
    private Date lastActivity;
    private String content;
    private long postId;
    private long userId;
    private transient GenCommentDao commentDao;
    private transient BimooDaoSession daoSession;
    private GenPost genPost;
    private Long genPost__resolvedKey;
    private GenUser genUser;
    private Long genUser__resolvedKey;

    public void init(Long id, Boolean hidden, Integer version, Date lastActivity, String content, long postId, long userId) {
        this.id = id;
        this.hidden = hidden;
        this.version = version;
        this.lastActivity = lastActivity;
        this.content = content;
        this.postId = postId;
        this.userId = userId;
    }

    public void attach(BimooDaoSession daoSession) {
        this.daoSession = daoSession;
        this.commentDao = daoSession != null ? daoSession.getCommentDao() : null;
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Boolean getHidden() {
        return this.hidden;
    }

    public void setHidden(Boolean hidden) {
        this.hidden = hidden;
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

    public String getContent() {
        return this.content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getPostId() {
        return this.postId;
    }

    public void setPostId(long postId) {
        this.postId = postId;
    }

    public long getUserId() {
        return this.userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public GenPost getPost() {
        long key = this.postId;
        // The primitive id is boxed for comparison. For example, a cache resolved for 5 is reused
        // while postId is 5, and is loaded again once setPostId changes it to 6.
        if (this.genPost__resolvedKey == null || !this.genPost__resolvedKey.equals(Long.valueOf(key))) {
            // Throws only when a load is needed, so a detached comment still returns a post cached
            // for the current id.
            if (this.daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            GenPost genPost = this.daoSession.getPostDao().load(Long.valueOf(key));
            synchronized (this) {
                this.genPost = genPost;
                this.genPost__resolvedKey = Long.valueOf(key);
            }
        }
        return this.genPost;
    }

    public void setPost(GenPost genPost) {
        if (genPost == null) {
            throw new DaoException("To-one property 'postId' has not-null constraint; cannot set to-one to null");
        }
        // The three fields are updated under the object's lock, the same lock getPost uses to
        // store a loaded post.
        synchronized (this) {
            this.genPost = genPost;
            this.postId = genPost.getId();
            this.genPost__resolvedKey = Long.valueOf(this.postId);
        }
    }

    public GenUser getUser() {
        long key = this.userId;
        // Same rule as getPost: the cached user is reused only while its key matches userId, and a
        // detached comment throws only when it must load.
        if (this.genUser__resolvedKey == null || !this.genUser__resolvedKey.equals(Long.valueOf(key))) {
            if (this.daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            GenUser genUser = this.daoSession.getUserDao().load(Long.valueOf(key));
            synchronized (this) {
                this.genUser = genUser;
                this.genUser__resolvedKey = Long.valueOf(key);
            }
        }
        return this.genUser;
    }

    public void setUser(GenUser genUser) {
        if (genUser == null) {
            throw new DaoException("To-one property 'userId' has not-null constraint; cannot set to-one to null");
        }
        synchronized (this) {
            this.genUser = genUser;
            // Taking the id from the given user keeps userId and the cached object in step without
            // a database read.
            this.userId = genUser.getId();
            this.genUser__resolvedKey = Long.valueOf(this.userId);
        }
    }
}
