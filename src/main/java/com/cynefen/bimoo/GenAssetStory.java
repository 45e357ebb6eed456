/*
 * Holds one asset-story row for greenDAO: an id, free text and the id of its map asset. init fills
 * the columns, and attach binds the object to a session and its DAO, or clears both on null. The
 * link to GenMapAsset is required, so its setter refuses null and keeps the id and the cached
 * object in step.
 */
package com.cynefen.bimoo;

import de.greenrobot.dao.DaoException;

import java.io.Serializable;

public class GenAssetStory implements Serializable {
    private Long id;
    private String info;
    private long mapAssetId;
    private GenMapAsset genMapAsset;
    private transient GenAssetStoryDao assetStoryDao;
    private transient BimooDaoSession daoSession;
    /**
     * Records which mapAssetId the cached genMapAsset belongs to; a later mismatch means the
     * cached object is out of date.
     */
    private Long genMapAsset__resolvedKey;

    public void init(Long id, String info, long mapAssetId) {
        this.id = id;
        this.info = info;
        this.mapAssetId = mapAssetId;
    }

    public void attach(BimooDaoSession daoSession) {
        this.daoSession = daoSession;
        this.assetStoryDao = daoSession != null ? daoSession.getAssetStoryDao() : null;
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getInfo() {
        return this.info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public long getMapAssetId() {
        return this.mapAssetId;
    }

    public void setMapAssetId(long mapAssetId) {
        this.mapAssetId = mapAssetId;
    }

    public void setGenMapAsset(GenMapAsset genMapAsset) {
        // Throws before anything is changed, so a refused null leaves the id and cache as they
        // were.
        if (genMapAsset == null) {
            throw new DaoException("To-one property 'mapAssetId' has not-null constraint; cannot set to-one to null");
        }
        synchronized (this) {
            this.genMapAsset = genMapAsset;
            this.mapAssetId = genMapAsset.getId();
            this.genMapAsset__resolvedKey = Long.valueOf(this.mapAssetId);
        }
    }
}
