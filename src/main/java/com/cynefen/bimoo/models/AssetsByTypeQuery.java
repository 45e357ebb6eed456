package com.cynefen.bimoo.models;

import com.cynefen.bimoo.BimooApplication;
import com.cynefen.bimoo.GenMapAsset;
import com.cynefen.bimoo.GenMapAssetDao;

import de.greenrobot.dao.query.QueryBuilder;

import java.util.List;
import java.util.concurrent.Callable;

/**
 * Get active map assets that are of a given type, optionally including a search filter.
 */
final class AssetsByTypeQuery implements Callable<List<GenMapAsset>> {
    /**
     * Compared by ordinal, so reordering MapAssetType changes which stored rows match.
     */
    final MapAsset.MapAssetType assetType;
    /**
     * Null means no text filter. Otherwise it must appear in the title or the tag line.
     */
    final String searchText;

    AssetsByTypeQuery(MapAsset.MapAssetType assetType, String searchText) {
        this.assetType = assetType;
        this.searchText = searchText;
    }

    @Override
    public List<GenMapAsset> call() {
        GenMapAssetDao dao = BimooApplication.getInstance().getMapAssetDao();
        QueryBuilder<GenMapAsset> queryBuilder = dao.queryBuilder()
                .where(GenMapAssetDao.Properties.type.eq(assetType.ordinal()))
                .where(GenMapAssetDao.Properties.hidden.eq(false));
        if (searchText != null) {
            // add potential keyword matches for asset titles and tag lines; like() binds the
            // pattern as a parameter, so quotes stay as typed
            String pattern = String.format("%%%s%%", searchText);
            queryBuilder = queryBuilder.whereOr(GenMapAssetDao.Properties.title.like(pattern),
                    GenMapAssetDao.Properties.tagLine.like(pattern));
        }
        // Sorted by title so the list order is stable for display.
        queryBuilder = queryBuilder.orderAsc(GenMapAssetDao.Properties.title);
        return queryBuilder.build().list();
    }
}
