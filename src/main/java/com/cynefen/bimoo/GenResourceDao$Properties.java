package com.cynefen.bimoo;

import de.greenrobot.dao.Property;

public class GenResourceDao$Properties {

    /**
     * Arguments are ordinal, type, property name, primary-key flag and column name. The ordinal
     * equals the column's position in createTable and its readEntity offset.
     */
    public final static Property idProperty = new Property(0, Long.class, "id", true, "_id");

    public static final Property apiVersionProperty = new Property(1, int.class, "apiVersion", false, "API_VERSION");

    public static final Property badgeResetDateProperty = new Property(2, java.util.Date.class, "badgeResetDate", false, "BADGE_RESET_DATE");

    public static final Property fastForwardFromTimePointProperty = new Property(3, Double.class, "fastForwardFromTimePoint", false, "FAST_FORWARD_FROM_TIME_POINT");

    public static final Property fastForwardToTimePointProperty = new Property(4, Double.class, "fastForwardToTimePoint", false, "FAST_FORWARD_TO_TIME_POINT");

    /**
     * The ordinal 5 here pairs with bind index 6 in bindValues.
     */
    public static final Property lastTimePointProperty = new Property(5, Double.class, "lastTimePoint", false, "LAST_TIME_POINT");

}
