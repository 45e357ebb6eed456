/*
 * Picks one random visible event other than a given id, within a date window set by the current
 * account's trip state. It counts matches, then fetches a single row at offset
 * RandomHelper.randomInt(count), returning null when none match.
 */
package com.cynefen.bimoo.models;

import com.cynefen.bimoo.BimooApplication;
import com.cynefen.bimoo.GenMapAsset;
import com.cynefen.bimoo.GenMapAssetDao;

import com.cynefen.bimoo.helpers.DateHelper;
import com.cynefen.bimoo.helpers.RandomHelper;

import de.greenrobot.dao.query.QueryBuilder;

import java.util.Date;
import java.util.concurrent.Callable;

/**
 * Pick a random event other than the one with the given ID.
 */
final class RandomOtherEventTask implements Callable<GenMapAsset> {
    final long excludedId;

    RandomOtherEventTask(long excludedId) {
        this.excludedId = excludedId;
    }

    @Override
    public GenMapAsset call() {
        Account account = Account.getCurrent();
        // The defaults cover no trip: today onward. A pending trip uses the account's start date
        // through the day after its end date, and a trip in progress keeps today as the start but
        // stops a day after the end date.
        Date startTime = DateHelper.startOfToday(), endTime = DateHelper.farFuture();
        if (account.isTripPending()) {
            startTime = account.getStartDate();
            endTime = DateHelper.addDays(1, account.getEndDate());
        } else if (account.isTripInProgress()) {
            endTime = DateHelper.addDays(1, account.getEndDate());
        }

        QueryBuilder<GenMapAsset> queryBuilder = BimooApplication.getInstance().getMapAssetDao()
                .queryBuilder()
                .where(GenMapAssetDao.Properties.type.eq(MapAsset.MapAssetType.EVENT.ordinal()))
                .where(GenMapAssetDao.Properties.id.notEq(excludedId))
                .where(GenMapAssetDao.Properties.hidden.eq(false))
                .where(GenMapAssetDao.Properties.eventStart.ge(startTime),
                        GenMapAssetDao.Properties.eventEnd.le(endTime));

        long count = queryBuilder.buildCount().count();
        GenMapAsset event = null;
        if (count > 0) {
            // The row is cast to MapAsset before being stored as a GenMapAsset.
            event = (MapAsset) queryBuilder.offset(RandomHelper.randomInt(count))
                    .limit(1)
                    .unique();
        }
        return event;
    }
}
