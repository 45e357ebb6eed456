package com.cynefen.bimoo;

import de.greenrobot.dao.Property;

import java.util.Date;

/**
 * Column metadata for queries. The first argument is the column ordinal. It must equal the cursor
 * offset used in readEntity and the bind index minus one used in bindValues.
 */
public class GenPostDao$Properties {
    /**
     * The only primary-key property, stored in the _id column.
     */
    public static final Property idProperty = new Property(0, Long.class, "id", true, "_id");
    public static final Property actualExperienceProperty = new Property(1, Integer.class, "actualExperience", false, "ACTUAL_EXPERIENCE");
    public static final Property changedExperienceProperty = new Property(2, Integer.class, "changedExperience", false, "CHANGED_EXPERIENCE");
    public static final Property hiddenProperty = new Property(3, Boolean.class, "hidden", false, "HIDDEN");
    public static final Property numberOfCommentsProperty = new Property(4, Integer.class, "numberOfComments", false, "NUMBER_OF_COMMENTS");
    public static final Property numberOfLikesProperty = new Property(5, Integer.class, "numberOfLikes", false, "NUMBER_OF_LIKES");
    public static final Property portraitProperty = new Property(6, Boolean.class, "portrait", false, "PORTRAIT");
    /**
     * Integer.TYPE and Long.TYPE mark primitive properties, matching the NOT NULL TYPE and USER_ID
     * columns. The boxed classes elsewhere allow null.
     */
    public static final Property typeProperty = new Property(7, Integer.TYPE, "type", false, "TYPE");
    public static final Property versionProperty = new Property(8, Integer.class, "version", false, "VERSION");
    /**
     * Date properties are stored in INTEGER columns as milliseconds.
     */
    public static final Property lastActivityProperty = new Property(9, Date.class, "lastActivity", false, "LAST_ACTIVITY");
    public static final Property latitudeProperty = new Property(10, Double.class, "latitude", false, "LATITUDE");
    public static final Property longitudeProperty = new Property(11, Double.class, "longitude", false, "LONGITUDE");
    public static final Property publishedDateProperty = new Property(12, Date.class, "publishedDate", false, "PUBLISHED_DATE");
    public static final Property contentProperty = new Property(13, String.class, "content", false, "CONTENT");
    public static final Property titleProperty = new Property(14, String.class, "title", false, "TITLE");
    public static final Property sharedPhotoUrlProperty = new Property(15, String.class, "sharedPhotoUrl", false, "SHARED_PHOTO_URL");
    public static final Property spotlightIconProperty = new Property(16, String.class, "spotlightIcon", false, "SPOTLIGHT_ICON");
    public static final Property spotlightTagLineProperty = new Property(17, String.class, "spotlightTagLine", false, "SPOTLIGHT_TAG_LINE");
    public static final Property userIdProperty = new Property(18, Long.TYPE, "userId", false, "USER_ID");
    public static final Property mapAssetIdProperty = new Property(19, Long.class, "mapAssetId", false, "MAP_ASSET_ID");
}
