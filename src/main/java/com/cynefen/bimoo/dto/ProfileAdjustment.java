/*
 * Profile update built from an Account and rendered as form parameters. The trip dates are
 * included only when both exist. An optional photo version, set after construction, is spliced in
 * right after the parish pair, which keeps the keys in alphabetical order.
 */
package com.cynefen.bimoo.dto;

import com.google.gson.annotations.SerializedName;
import com.cynefen.bimoo.helpers.DateHelper;
import com.cynefen.bimoo.models.Account;

public class ProfileAdjustment extends BaseDTO {

    private static final String FORMAT_WITH_SCHEDULE = "dream_experience=%s&parish=%s&trip_end=%s&trip_start=%s&%s";
    private static final String FORMAT_WITHOUT_SCHEDULE = "dream_experience=%s&parish=%s&%s";
    private static final String PHOTO_VERSION_AMENDMENT = "%s&photo_version=%s";

    @SuppressWarnings("unused")
    private static final String TAG = ProfileAdjustment.class.getSimpleName();

    @SerializedName("dream_experience")
    private String dreamExperience;

    private int parish;

    @SerializedName("trip_start")
    private String tripStart;

    @SerializedName("trip_end")
    private String tripEnd;

    @SerializedName("photo_version")
    private String photoVersion;


    /**
     * Both enums are sent by ordinal, so reordering their constants changes the values sent.
     */
    public ProfileAdjustment(Account account) {

        dreamExperience = String.valueOf(account.getDreamExperience().ordinal());
        parish = account.getParish().ordinal();
        // Both dates must be present, otherwise both stay null and the schedule is left out.
        if (null != account.getStartDate() && null != account.getEndDate()) {
            tripStart = DateHelper.formatDate(account.getStartDate());
            tripEnd = DateHelper.formatDate(account.getEndDate());
        }

    }

    @Override
    public String appendParams(String requiredParams) {
        String format;
        if (null != tripStart && null != tripEnd) {
            // trip_end comes before trip_start here to keep the alphabetical key order.
            format = String.format(FORMAT_WITH_SCHEDULE, dreamExperience, parish, tripEnd, tripStart, requiredParams);
        } else {
            format = String.format(FORMAT_WITHOUT_SCHEDULE, dreamExperience, parish, requiredParams);
        }

        // Example: dream "2", parish 5, no trip, "a=b" and version "9" turn
        // "dream_experience=2&parish=5&a=b" into
        // "dream_experience=2&parish=5&photo_version=9&a=b".
        if (null != photoVersion) {
            String target = "parish=" + parish;
            String replacement = String.format(PHOTO_VERSION_AMENDMENT, target, photoVersion);
            format = format.replace(target, replacement);
        }

        return format;
    }

    public String getPhotoVersion() {
        return photoVersion;
    }

    /**
     * This must be called before appendParams for the version to appear in its output.
     */
    public void setPhotoVersion(String photoVersion) {
        this.photoVersion = photoVersion;
    }
}
