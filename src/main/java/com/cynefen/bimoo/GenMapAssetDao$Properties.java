package com.cynefen.bimoo;

import de.greenrobot.dao.Property;

import java.util.Date;

/**
 * Properties of entity GenMapAsset.<br/>
 * Can be used for QueryBuilder and for referencing column names.
 */
public class GenMapAssetDao$Properties {
    /**
     * The first argument is the column ordinal and must match the column's position in createTable
     * and its cursor offset in readEntity. id is the only property flagged as primary key (fourth
     * argument), and it maps to "_id", not an upper-case name.
     */
    public final static Property id = new Property(0, Long.class, "id", true, "_id");
    /**
     * Primitive types here (int, double) mark NOT NULL columns read without a null check. Boxed
     * types mark nullable columns.
     */
    public final static Property type = new Property(1, int.class, "type", false, "TYPE");
    public final static Property beachHasCalmWaters = new Property(2, Boolean.class, "beachHasCalmWaters", false, "BEACH_HAS_CALM_WATERS");
    public final static Property beachHasDiving = new Property(3, Boolean.class, "beachHasDiving", false, "BEACH_HAS_DIVING");
    public final static Property beachHasSurfing = new Property(4, Boolean.class, "beachHasSurfing", false, "BEACH_HAS_SURFING");
    public final static Property beachHasWaterSports = new Property(5, Boolean.class, "beachHasWaterSports", false, "BEACH_HAS_WATER_SPORTS");
    public final static Property beachHasRelaxFriendly = new Property(6, Boolean.class, "beachHasRelaxFriendly", false, "BEACH_HAS_RELAX_FRIENDLY");
    public final static Property beachHasFishing = new Property(7, Boolean.class, "beachHasFishing", false, "BEACH_HAS_FISHING");
    public final static Property dreamAdventure = new Property(8, Boolean.class, "dreamAdventure", false, "DREAM_ADVENTURE");
    public final static Property dreamCultural = new Property(9, Boolean.class, "dreamCultural", false, "DREAM_CULTURAL");
    public final static Property dreamFreeStyle = new Property(10, Boolean.class, "dreamFreeStyle", false, "DREAM_FREE_STYLE");
    public final static Property dreamRelaxation = new Property(11, Boolean.class, "dreamRelaxation", false, "DREAM_RELAXATION");
    public final static Property dreamSocial = new Property(12, Boolean.class, "dreamSocial", false, "DREAM_SOCIAL");
    public final static Property hidden = new Property(13, Boolean.class, "hidden", false, "HIDDEN");
    public final static Property parish = new Property(14, Integer.class, "parish", false, "PARISH");
    public final static Property restaurantMealtimeBreakfast = new Property(15, Boolean.class, "restaurantMealtimeBreakfast", false, "RESTAURANT_MEALTIME_BREAKFAST");
    public final static Property restaurantMealtimeDinner = new Property(16, Boolean.class, "restaurantMealtimeDinner", false, "RESTAURANT_MEALTIME_DINNER");
    public final static Property restaurantMealtimeLunch = new Property(17, Boolean.class, "restaurantMealtimeLunch", false, "RESTAURANT_MEALTIME_LUNCH");
    public final static Property restaurantServesAsian = new Property(18, Boolean.class, "restaurantServesAsian", false, "RESTAURANT_SERVES_ASIAN");
    public final static Property restaurantServesCaribbean = new Property(19, Boolean.class, "restaurantServesCaribbean", false, "RESTAURANT_SERVES_CARIBBEAN");
    public final static Property restaurantServesItalian = new Property(20, Boolean.class, "restaurantServesItalian", false, "RESTAURANT_SERVES_ITALIAN");
    public final static Property restaurantServesMediterranean = new Property(21, Boolean.class, "restaurantServesMediterranean", false, "RESTAURANT_SERVES_MEDITERRANEAN");
    public final static Property restaurantServesMexican = new Property(22, Boolean.class, "restaurantServesMexican", false, "RESTAURANT_SERVES_MEXICAN");
    public final static Property restaurantServesVegetarian = new Property(23, Boolean.class, "restaurantServesVegetarian", false, "RESTAURANT_SERVES_VEGETARIAN");
    public final static Property version = new Property(24, Integer.class, "version", false, "VERSION");
    public final static Property wifiType = new Property(25, Integer.class, "wifiType", false, "WIFI_TYPE");
    /**
     * Date properties live in INTEGER columns holding epoch milliseconds. Comparisons and ordering
     * on them follow that numeric value.
     */
    public final static Property lastActivity = new Property(26, Date.class, "lastActivity", false, "LAST_ACTIVITY");
    public final static Property latitude = new Property(27, double.class, "latitude", false, "LATITUDE");
    public final static Property longitude = new Property(28, double.class, "longitude", false, "LONGITUDE");
    public final static Property address1 = new Property(29, String.class, "address1", false, "ADDRESS1");
    public final static Property address2 = new Property(30, String.class, "address2", false, "ADDRESS2");
    public final static Property email = new Property(31, String.class, "email", false, "EMAIL");
    public final static Property phone = new Property(32, String.class, "phone", false, "PHONE");
    public final static Property tagLine = new Property(33, String.class, "tagLine", false, "TAG_LINE");
    /**
     * title is a String yet its column is NOT NULL. The type alone does not show this; the DDL
     * does.
     */
    public final static Property title = new Property(34, String.class, "title", false, "TITLE");
    public final static Property website = new Property(35, String.class, "website", false, "WEBSITE");
    public final static Property eventStart = new Property(36, Date.class, "eventStart", false, "EVENT_START");
    public final static Property eventEnd = new Property(37, Date.class, "eventEnd", false, "EVENT_END");
    /**
     * The highest ordinal is 38, giving 39 columns. A new property would take ordinal 39, bind
     * slot 40 and offset + 39.
     */
    public final static Property storyId = new Property(38, Long.class, "storyId", false, "STORY_ID");
}
