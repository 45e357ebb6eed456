/*
 * Extends the generated resource entity with an enum whose ordinals double as row ids, a lookup by
 * that enum, and two write paths.
 */
package com.cynefen.bimoo.models;

import com.cynefen.bimoo.BimooApplication;
import com.cynefen.bimoo.GenResource;
import com.cynefen.bimoo.GenResourceDao;

public class Resource extends GenResource {

    public static enum ResourceType
    {
        UNDEFINED,
        POST,
        MESSAGE,
        USER,
        MAP_ASSET,
        COMMENT,
        CHAT,
        MONITOR,
        LIKE;
    }

    /**
     * Loads the row whose id equals the ordinal, e.g. MESSAGE reads row 2. Returns null when that
     * row does not exist.
     */
    public static Resource findByType(ResourceType resourceType) {
        return (Resource)BimooApplication.getInstance().getResourceDao().queryBuilder()
                .where(GenResourceDao.Properties.idProperty.eq(resourceType.ordinal()))
                .limit(1)
                .unique();
    }

    public void updateResource() {
        BimooApplication.getInstance().getResourceDao().update(this);
    }

    public void insertOrUpdate() {
        BimooApplication.getInstance().getResourceDao().insertOrReplace(this);
    }

}
