package com.cynefen.bimoo.models;

import com.cynefen.bimoo.BimooApplication;
import com.cynefen.bimoo.GenAssetStory;
import com.cynefen.bimoo.GenAssetStoryDao;

public class AssetStory extends GenAssetStory {

    public void save() {
        BimooApplication.getInstance().getAssetStoryDao().insertOrReplace(this);
    }

    /**
     * Matches on mapAssetId, not the primary key; returns at most one row, or null when none
     * matches.
     */
    public static AssetStory findByMapAssetId(Long mapAssetId) {
        return (AssetStory) BimooApplication.getInstance().getAssetStoryDao().
                queryBuilder().where(GenAssetStoryDao.Properties.mapAssetIdProperty.eq(mapAssetId)).limit(1).unique();
    }

}
