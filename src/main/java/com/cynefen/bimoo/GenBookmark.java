/*
 * Holds one bookmark row for greenDAO with a title and optional post and map-asset ids. Its two
 * getters load the linked objects through the attached session and cache them. delete goes through
 * the bookmark DAO set by attach.
 */
package com.cynefen.bimoo;

import de.greenrobot.dao.DaoException;

import java.io.Serializable;

public class GenBookmark implements Serializable {
    private Long id;
    private String title;
    private Long postId;
    private Long mapAssetId;
    private transient GenBookmarkDao bookmarkDao;
    private transient BimooDaoSession daoSession;
    private GenPost genPost;
    private Long genPost__resolvedKey;
    private GenMapAsset genMapAsset;
    private Long genMapAsset__resolvedKey;

    public void init(Long id, String title, Long postId, Long mapAssetId) {
        this.id = id;
        this.title = title;
        this.postId = postId;
        this.mapAssetId = mapAssetId;
    }

    public void attach(BimooDaoSession daoSession) {
        this.daoSession = daoSession;
        this.bookmarkDao = daoSession != null ? daoSession.getBookmarkDao() : null;
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getTitle() {
        return this.title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Long getPostId() {
        return this.postId;
    }

    public void setPostId(Long postId) {
        this.postId = postId;
    }

    public Long getMapAssetId() {
        return this.mapAssetId;
    }

    public void setMapAssetId(Long mapAssetId) {
        this.mapAssetId = mapAssetId;
    }

    public GenPost getPost() {
        Long key;
        key = this.postId;
        // The cache is reused only while the resolved key equals postId. If postId is null, the
        // resolved key is stored as null, so every call loads again.
        if (this.genPost__resolvedKey == null || !this.genPost__resolvedKey.equals(key)) {
            // A detached bookmark throws only when a load is needed; an object cached for the
            // current key is still returned.
            if (this.daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            GenPost genPost = this.daoSession.getPostDao().load(key);
            synchronized (this) {
                this.genPost = genPost;
                this.genPost__resolvedKey = key;
            }
        }
        return this.genPost;
    }

    public GenMapAsset getMapAsset() {
        Long key;
        key = this.mapAssetId;
        if (this.genMapAsset__resolvedKey == null || !this.genMapAsset__resolvedKey.equals(key)) {
            if (this.daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            GenMapAsset genMapAsset = this.daoSession.getMapAssetDao().load(key);
            synchronized (this) {
                this.genMapAsset = genMapAsset;
                this.genMapAsset__resolvedKey = key;
            }
        }
        return this.genMapAsset;
    }

    /**
     * Requires an earlier attach with a non-null session; otherwise bookmarkDao is null and this
     * throws.
     */
    public void delete() {
        if (this.bookmarkDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        this.bookmarkDao.delete(this);
    }
}
