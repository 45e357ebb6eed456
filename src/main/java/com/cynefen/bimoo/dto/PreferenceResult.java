/*
 * Deserialized view of a user's preferences: dream experience, trip status, visibility, photo id,
 * version, id and last activity. With no constructor or setters, the fields are filled from JSON
 * by Gson.
 */
package com.cynefen.bimoo.dto;

import com.google.gson.annotations.SerializedName;
import com.cynefen.bimoo.helpers.DateHelper;

import java.io.Serializable;
import java.util.Date;

public class PreferenceResult implements Serializable {

    @SerializedName("dream_experience")
    private int dreamExperience;

    @SerializedName("trip_status")
    private int tripStatus;

    private boolean hidden;

    @SerializedName("photo_id")
    private String publicId;

    private int version;
    private long id;
    /**
     * Holds seconds, not milliseconds, and its name matches the JSON key directly.
     */
    private long last_activity;

    public int getDreamExperience() {
        return dreamExperience;
    }

    public boolean isHidden() {
        return hidden;
    }

    /**
     * Builds a new Date from the stored seconds on each call.
     */
    public Date getLastActivity() {
        return DateHelper.dateFromSeconds(last_activity);
    }

    public int getVersion() {
        return version;
    }

    public int getTripStatus() {
        return tripStatus;
    }

    public long getId() {
        return id;
    }

    public String getPublicId() {
        return publicId;
    }
}
