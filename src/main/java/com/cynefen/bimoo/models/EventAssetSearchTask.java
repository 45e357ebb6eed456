/*
 * Searches visible event assets by an optional keyword and a date window chosen by an integer
 * range code. call() starts from the event type and hidden filters, adds an OR of title and
 * tag-line LIKE matches when searchText is set, then maps rangeType to start and end dates and
 * keeps only events lying wholly inside that window, ordered by title.
 */
package com.cynefen.bimoo.models;

import com.cynefen.bimoo.BimooApplication;
import com.cynefen.bimoo.GenMapAsset;
import com.cynefen.bimoo.GenMapAssetDao;

import com.cynefen.bimoo.helpers.DateHelper;

import de.greenrobot.dao.query.QueryBuilder;

import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Get event assets that match the given search terms.
 */
final class EventAssetSearchTask implements Callable<List<GenMapAsset>> {
    final String searchText;
    /**
     * Window selector: 0 is today, 1 is tomorrow, 3 is the current account's start through end
     * dates, and any other value, 2 included, is today onward.
     */
    final int rangeType;

    EventAssetSearchTask(String searchText, int rangeType) {
        this.searchText = searchText;
        this.rangeType = rangeType;
    }

    @Override
    public List<GenMapAsset> call() {
        GenMapAssetDao dao = BimooApplication.getInstance().getMapAssetDao();
        QueryBuilder<GenMapAsset> queryBuilder = dao.queryBuilder()
                .where(GenMapAssetDao.Properties.type.eq(MapAsset.MapAssetType.EVENT.ordinal()))
                .where(GenMapAssetDao.Properties.hidden.eq(false));

        if (searchText != null) {
            // add potential keyword matches for event titles and tag lines; like() binds the
            // pattern as a parameter, so quotes stay as typed
            String pattern = String.format("%%%s%%", searchText);
            queryBuilder = queryBuilder.whereOr(GenMapAssetDao.Properties.title.like(pattern),
                    GenMapAssetDao.Properties.tagLine.like(pattern));
        }

        Date startTime, endTime;
        switch (rangeType) {
            case 0:
                // today
                startTime = DateHelper.startOfToday();
                endTime = DateHelper.startOfTomorrow();
                break;
            case 1:
                // tomorrow
                startTime = DateHelper.startOfTomorrow();
                // Two days after the start of today is the start of the day after tomorrow, so for
                // rangeType 1 the window is one calendar day.
                endTime = DateHelper.addDays(2, DateHelper.startOfToday());
                break;
            case 3:
                // from the account's start date to one day past its end date
                Account curUser = Account.getCurrent();
                startTime = curUser.getStartDate();
                endTime = DateHelper.addDays(1, curUser.getEndDate());
                break;
            default:
                startTime = DateHelper.startOfToday();
                endTime = DateHelper.farFuture();
        }
        // Both conditions are joined with AND: an event running from 9:00 today to 11:00 tomorrow
        // passes rangeType 0's start bound but fails its end bound, so it is dropped.
        queryBuilder = queryBuilder.where(GenMapAssetDao.Properties.eventStart.ge(startTime),
                GenMapAssetDao.Properties.eventEnd.le(endTime))
                .orderAsc(GenMapAssetDao.Properties.title);

        return queryBuilder.build().list();
    }
}
