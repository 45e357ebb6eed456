/*
 * Extends the generated GenMapAsset row with typed views of its stored integer codes, event-date
 * formatting, and static queries. The public loaders each start a new async session on the map
 * asset DAO with the listener attached to the main thread, then run a query object in a
 * transaction or load a single row; results only come back through the listener. The
 * package-visible helpers build the shared filter for visible assets that are not wifi spots, pick
 * a random row, and find assets within 2.5 miles using a coarse latitude/longitude box followed by
 * an exact distance check.
 */
package com.cynefen.bimoo.models;

import android.content.res.Resources;
import android.support.v4.util.Pair;

import com.mapbox.mapboxsdk.geometry.LatLng;
import com.cynefen.bimoo.BimooApplication;
import com.cynefen.bimoo.GenMapAsset;
import com.cynefen.bimoo.GenMapAssetDao;
import com.cynefen.bimoo.R;
import com.cynefen.bimoo.helpers.DateHelper;
import com.cynefen.bimoo.helpers.RandomHelper;

import de.greenrobot.dao.async.AsyncOperationListener;
import de.greenrobot.dao.async.AsyncSession;
import de.greenrobot.dao.query.QueryBuilder;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MapAsset extends GenMapAsset {

    public enum MapAssetType {
        UNDEFINED, BEACH, RESTAURANT,
        NIGHTLIFE, WIFI_SPOT, SHOPPING,
        PUBLIC_ATTRACTION, RECREATIONAL, HOTEL,
        BEAUTY, NEARME, EVENT;

        /**
         * Codes 1 to 9 and 11 match the constants' ordinals. Code 10 (the ordinal of NEARME), 0
         * and any unknown code all give UNDEFINED, so NEARME never comes out of a stored code. For
         * example, markAsPrompt stores 0, which reads back as UNDEFINED.
         */
        public static MapAssetType fromCode(int code) {
            MapAssetType value;
            switch (code) {
                case 1:
                    value = BEACH;
                    break;
                case 2:
                    value = RESTAURANT;
                    break;
                case 3:
                    value = NIGHTLIFE;
                    break;
                case 4:
                    value = WIFI_SPOT;
                    break;
                case 5:
                    value = SHOPPING;
                    break;
                case 6:
                    value = PUBLIC_ATTRACTION;
                    break;
                case 7:
                    value = RECREATIONAL;
                    break;
                case 8:
                    value = HOTEL;
                    break;
                case 9:
                    value = BEAUTY;
                    break;
                case 11:
                    value = EVENT;
                    break;
                default:
                    value = UNDEFINED;
            }
            return value;
        }


    }

    public enum WifiType {
        REGULAR, MUSHROOM
    }

    public enum Near {
        UNDEFINED, ME, BY, COVERAGE;

        /**
         * Only codes 1 to 3 are recognised; anything else becomes UNDEFINED.
         */
        public static Near fromCode(int code) {
            Near value;
            switch (code) {
                case 1:
                    value = ME;
                    break;
                case 2:
                    value = BY;
                    break;
                case 3:
                    value = COVERAGE;
                    break;
                default:
                    value = UNDEFINED;
            }
            return value;
        }
    }

    /**
     * Plain fields of this class, set only by markAsPrompt and markAsOther.
     */
    private boolean isOther, isPrompt;

    public boolean isPrompt() {
        return isPrompt;
    }

    /**
     * Reads the dream flag that matches the current account's chosen experience. A null flag, or
     * an experience not listed in the switch, gives false.
     */
    public boolean isMatchingPreference() {
        Account account = Account.getCurrent();

        Boolean rating = false;

        switch (account.getDreamExperience()) {
            case ADVENTURE:
                rating = getDreamAdventure();
                break;
            case CULTURAL:
                rating = getDreamCultural();
                break;
            case RELAXATION:
                rating = getDreamRelaxation();
                break;
            case SOCIAL:
                rating = getDreamSocial();
                break;
        }
        return rating != null ? rating.booleanValue() : false;
    }

    public boolean isWifiSpot() {
        return getMapAssetType() == MapAssetType.WIFI_SPOT;
    }

    /**
     * Empty unless both start and end are set. A one-day event gives "prefix, start - end". A
     * longer one gives "prefix - endDay, start - end". Only the prefix can read as today.
     */
    public String formatDateRange(Resources resources) {
        String dateRange = "";
        if (getEventStart() != null && getEventEnd() != null) {
            // Both ends are cut down to the start of their day, so the comparison below checks
            // calendar days and ignores times of day.
            Calendar cal = DateHelper.startOfDayCalendar(getEventStart());
            Calendar calEnd = DateHelper.startOfDayCalendar(getEventEnd());

            String datePrefix;

            if (DateHelper.isToday(cal.getTime())) {
                datePrefix = resources.getString(R.string.today);
            } else {
                datePrefix = DateHelper.formatMonthDay(cal.getTime());
            }

            // For example, a start at 09:00 and an end at 17:00 on the same day give equal
            // start-of-day millis and take the one-day form. An end on the following day takes the
            // longer form.
            if (cal.getTimeInMillis() == calEnd.getTimeInMillis()) {
                dateRange = String.format("%s, %s - %s", datePrefix,
                        DateHelper.formatTime(getEventStart()), DateHelper.formatTime(getEventEnd()));
            } else {
                dateRange = String.format("%s - %s, %s - %s", datePrefix,
                        DateHelper.formatMonthDay(calEnd.getTime()), DateHelper.formatTime(getEventStart()),
                        DateHelper.formatTime(getEventEnd()));
            }
        }


        return dateRange;
    }

    public boolean isPastEvent() {
        // An event counts as past when its start day is before today, even if its end date is
        // today or later. Assets that are not events always give false.
        Calendar cal = DateHelper.startOfDayCalendar(getEventStart());
        return (isEvent() && cal.getTime().before(DateHelper.startOfToday()));
    }

    public MapAssetType getMapAssetType() {
        return MapAssetType.fromCode(getType());
    }

    /**
     * Stores type code 0 so the asset reads as UNDEFINED, and uses the title to carry the message.
     * It returns this so calls can be chained. Saving afterwards writes the changed type and title
     * to the row.
     */
    public MapAsset markAsPrompt(String message) {
        isPrompt = true;
        setType(MapAssetType.UNDEFINED.ordinal());
        setTitle(message);
        return this;
    }

    public MapAsset markAsOther(String message) {
        isOther = true;
        setType(MapAssetType.UNDEFINED.ordinal());
        setTitle(message);
        return this;
    }

    public LatLng getLatLng() {
        return new LatLng(getLatitude(), getLongitude());
    }

    public boolean isMushroomWifi() {
        // The stored wifi type is compared with the ordinals of WifiType: 0 is regular and 1 is
        // mushroom.
        return isWifiSpot() && getWifiType() == WifiType.MUSHROOM.ordinal();
    }

    public boolean isRegularWifi() {
        return isWifiSpot() && getWifiType() == WifiType.REGULAR.ordinal();
    }

    public boolean isEvent() {
        return getMapAssetType() == MapAssetType.EVENT;
    }

    public static MapAsset findById(Long id) {
        return (MapAsset) BimooApplication.getInstance().getMapAssetDao().load(id);
    }

    /**
     * True only when exactly one row has this id.
     */
    public static boolean existsById(Long id) {
        return BimooApplication.getInstance().getMapAssetDao()
                .queryBuilder()
                .where(GenMapAssetDao.Properties.id.eq(id))
                .count() == 1;
    }

    public void save() {
        BimooApplication.getInstance().getMapAssetDao().insertOrReplace(this);
    }

    @Override
    public void update() {
        // Uses update rather than insertOrReplace, so it is meant for a row that is already
        // stored.
        BimooApplication.getInstance().getMapAssetDao().update(this);
    }

    /** Picks one item at a random offset within the query's results. */
    private static MapAsset findAtOffset(QueryBuilder builder, long count) {
        // count should be the number of rows the builder matches, so that the random offset falls
        // inside the results. The builder is changed by offset and limit, so it should not be
        // reused for a full query afterwards.
        int rndIndex = RandomHelper.randomInt(count);
        return (MapAsset) builder.offset(rndIndex).limit(1).unique();
    }

    static Pair<MapAsset, List<GenMapAsset>> pairWithNearby(GenMapAssetDao dao, QueryBuilder builder,
                                                            long count) {
        MapAsset asset = findAtOffset(builder, count);
        // The nearby list comes from findNearbyAssets, so the picked asset itself is included when
        // it passes the base filter.
        return Pair.create(asset, findNearbyAssets(dao, asset.getLatLng()));
    }

    static QueryBuilder baseQuery(GenMapAssetDao dao) {
        // This base filter drops hidden rows and wifi spots, and every nearby search starts from
        // it.
        return dao.queryBuilder().where(GenMapAssetDao.Properties.hidden.eq(false)).where(
                GenMapAssetDao.Properties.type.notEq(MapAssetType.WIFI_SPOT.ordinal()));
    }

    public static void loadAll(AsyncOperationListener listener) {
        openSession(listener).callInTx(new AllAssetPairQuery());
    }

    public static void loadByParish(Account.Parish parish, AsyncOperationListener listener) {
        openSession(listener).callInTx(new ParishAssetPairQuery(parish));
    }

    public static void loadNear(LatLng target, AsyncOperationListener listener) {
        openSession(listener).callInTx(new NearbyAssetsQuery(target));
    }

    public static void loadNearbyWifiSpots(LatLng target, AsyncOperationListener listener) {
        openSession(listener).callInTx(new NearbyWifiQuery(target));
    }

    static List<GenMapAsset> findNearbyAssets(GenMapAssetDao dao, LatLng myLoc) {
        // presorting pass over a bounding box of roughly 2.5 miles,
        // one degree of latitude being about 69 miles
        double mileForLatLng = 0.036231884057971016;
        // The same degree offset is added and subtracted on both axes, which gives a square box in
        // degrees centred on the target.
        double minLat = -mileForLatLng + myLoc.getLatitude();
        double minLng = -mileForLatLng + myLoc.getLongitude();
        double maxLat = mileForLatLng + myLoc.getLatitude();
        double maxLng = mileForLatLng + myLoc.getLongitude();

        QueryBuilder latsAndLngs = baseQuery(dao)
                .where(GenMapAssetDao.Properties.latitude.between(minLat, maxLat))
                .where(GenMapAssetDao.Properties.longitude.between(minLng, maxLng));
        // This database pass narrows the rows before the exact distance check in memory.
        List<GenMapAsset> candidates = latsAndLngs.build().list();

        double rngInMiles = 2.5;
        // Rows are removed from a copy so that the loop over candidates is not disturbed. A box
        // corner is about 2.5 × √2 ≈ 3.5 miles from the centre, so rows near the corners are
        // dropped here.
        List<GenMapAsset> values = new ArrayList<>(candidates);

        for (GenMapAsset c : candidates) {
            LatLng candidateLoc = new LatLng(c.getLatitude(), c.getLongitude());
            if (distanceMiles(candidateLoc, myLoc) > rngInMiles) {
                values.remove(c);
            }
        }
        return values;
    }

    public static void loadRandomOtherEvent(long excludedId, AsyncOperationListener listener) {
        openSession(listener).callInTx(new RandomOtherEventTask(excludedId));
    }

    public static void loadByTypeAndName(MapAssetType type, String name,
                                         AsyncOperationListener listener) {
        openSession(listener).callInTx(new AssetsByTypeQuery(type, name));
    }

    public static void countMatchesByType(String text, AsyncOperationListener listener) {
        openSession(listener).callInTx(new MapAssetCountLoader(text));
    }

    public static void searchEvents(int rangeType, String searchText, AsyncOperationListener listener) {
        openSession(listener).callInTx(new EventAssetSearchTask(searchText, rangeType));
    }

    public static void loadRandomAsset(AsyncOperationListener listener) {
        openSession(listener).callInTx(new RandomMapAssetTask());
    }

    public static void loadEntity(Long id, AsyncOperationListener listener) {
        // Loads the row by primary key directly, without a transaction wrapper.
        openSession(listener).load(GenMapAsset.class, id);
    }

    static double distanceMiles(LatLng latLng1, LatLng latLng2) {
        // metres to miles
        return Math.abs(latLng1.distanceTo(latLng2) / 1609.3399658203125d);
    }

    public static void loadByIds(long[] ids, AsyncOperationListener listener) {
        // Boxes the ids into a list for the query object.
        ArrayList<Long> values = new ArrayList<>();
        for (long id : ids) {
            values.add(id);
        }
        openSession(listener).callInTx(new AssetsByIdsQuery(values));
    }

    /**
     * Each call starts its own async session, so separate loads do not share one operation queue.
     */
    private static AsyncSession openSession(AsyncOperationListener listener) {
        AsyncSession session = BimooApplication.getInstance().getMapAssetDao().getSession()
                .startAsyncSession();
        session.setListenerMainThread(listener);
        return session;
    }

    // cast the query results here once for easier manipulation
    public static List<MapAsset> castList(List<GenMapAsset> result) {
        return (List<MapAsset>) (List<?>) result;
    }

    /**
     * Gives each category its list position from 0 to 8. UNDEFINED, WIFI_SPOT and NEARME have no
     * entry, so get returns null for them.
     */
    public static final Map<MapAssetType, Integer> categoryIndexes =
            Collections.unmodifiableMap(new HashMap<MapAssetType, Integer>() {{
                put(MapAssetType.BEACH, 0);
                put(MapAssetType.RESTAURANT, 1);
                put(MapAssetType.RECREATIONAL, 2);
                put(MapAssetType.PUBLIC_ATTRACTION, 3);
                put(MapAssetType.NIGHTLIFE, 4);
                put(MapAssetType.BEAUTY, 5);
                put(MapAssetType.SHOPPING, 6);
                put(MapAssetType.HOTEL, 7);
                put(MapAssetType.EVENT, 8);
            }});

    @Override
    public String toString() {
        // Null parts are printed as the word null.
        return getTitle() + ", "
                + getTagLine() + ", "
                + getLatitude() + "/" + getLongitude();
    }

}
