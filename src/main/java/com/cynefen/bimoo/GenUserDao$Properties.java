package com.cynefen.bimoo;

import de.greenrobot.dao.Property;

public class GenUserDao$Properties {

    /**
     * Arguments are ordinal, type, property name, primary-key flag and column name. The ordinal
     * equals the column's createTable position and readEntity offset.
     */
    public final static Property idProperty = new Property(0, Long.class, "id", true, "_id");

    public static final Property experienceProperty = new Property(1, int.class, "experience", false, "EXPERIENCE");

    /**
     * This Boolean property sits over an INTEGER column holding 1, 0 or NULL.
     */
    public static final Property hiddenProperty = new Property(2, Boolean.class, "hidden", false, "HIDDEN");

    public static final Property tripStatusProperty = new Property(3, Integer.class, "tripStatus", false, "TRIP_STATUS");

    public static final Property versionProperty = new Property(4, Integer.class, "version", false, "VERSION");

    public static final Property lastActivityProperty = new Property(5, java.util.Date.class, "lastActivity", false, "LAST_ACTIVITY");

    public static final Property displayNameProperty = new Property(6, String.class, "displayName", false, "DISPLAY_NAME");

    public static final Property presenceIdProperty = new Property(7, String.class, "presenceId", false, "PRESENCE_ID");

    public static final Property thumbnailUrlProperty = new Property(8, String.class, "thumbnailUrl", false, "THUMBNAIL_URL");

}
