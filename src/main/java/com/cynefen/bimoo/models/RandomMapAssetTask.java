/*
 * Picks one random map asset from the base asset query, narrowed by the current account's dream
 * experience. It counts the matching rows, then fetches a single row at offset
 * RandomHelper.randomInt(count), returning null when nothing matches.
 */
package com.cynefen.bimoo.models;

import com.cynefen.bimoo.BimooApplication;
import com.cynefen.bimoo.GenMapAsset;
import com.cynefen.bimoo.GenMapAssetDao;

import com.cynefen.bimoo.helpers.RandomHelper;

import de.greenrobot.dao.query.QueryBuilder;

import java.util.concurrent.Callable;

final class RandomMapAssetTask implements Callable<GenMapAsset> {
    @Override
    public GenMapAsset call() {
        GenMapAssetDao mapAssetDao = BimooApplication.getInstance().getMapAssetDao();
        QueryBuilder<GenMapAsset> qb = MapAsset.baseQuery(mapAssetDao);
        Account account = Account.getCurrent();

        // FREESTYLE keeps the unfiltered base query; each of the four listed experiences requires
        // its own dream flag to be true, and any unlisted value adds no filter.
        if (account.getDreamExperience() != Account.DreamExperience.FREESTYLE) {
            // filter down by dream experience
            switch (account.getDreamExperience()) {
                case SOCIAL:
                    qb = qb.where(GenMapAssetDao.Properties.dreamSocial.eq(true));
                    break;
                case RELAXATION:
                    qb = qb.where(GenMapAssetDao.Properties.dreamRelaxation.eq(true));
                    break;
                case ADVENTURE:
                    qb = qb.where(GenMapAssetDao.Properties.dreamAdventure.eq(true));
                    break;
                case CULTURAL:
                    qb = qb.where(GenMapAssetDao.Properties.dreamCultural.eq(true));
                    break;
            }
        }

        long count = qb.buildCount().count();
        GenMapAsset randomAsset = null;
        if (count > 0) {
            // offset and limit are set after buildCount, so the count covers all matches while
            // this fetch returns one row.
            randomAsset = qb.offset(RandomHelper.randomInt(count)).limit(1).unique();
        }
        return randomAsset;
    }
}
