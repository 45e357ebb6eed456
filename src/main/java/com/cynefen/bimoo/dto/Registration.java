/*
 * Registration data copied from an Account: display name, dream experience and parish as ordinals,
 * optional trip dates, dream thoughts and a fixed device OS code. The fields carry Gson key names
 * for serialization.
 */
package com.cynefen.bimoo.dto;

import com.google.gson.annotations.SerializedName;
import com.cynefen.bimoo.helpers.DateHelper;
import com.cynefen.bimoo.models.Account;

public class Registration extends BaseDTO {

    private static final String TAG = Registration.class.getSimpleName();

    /**
     * This constant is sent as `device_os` on every registration built here.
     */
    private static final int DEVICE_OS = 2;

    @SerializedName("device_os")
    private int deviceOS = DEVICE_OS;

    @SerializedName("user_name")
    private String displayName;

    @SerializedName("dream_experience")
    private String dreamExperience;

    private int parish;

    @SerializedName("trip_start")
    private String tripStart;

    @SerializedName("trip_end")
    private String tripEnd;

    private String thoughts;


    /**
     * Reads the account once, so later changes to the account are not reflected here.
     */
    public Registration(Account account) {

        displayName = account.getDisplayName();
        dreamExperience = String.valueOf(account.getDreamExperience().ordinal());
        parish = account.getParish().ordinal();
        // The trip dates are formatted only when both are set; otherwise both stay null.
        if (null != account.getStartDate() && null != account.getEndDate()) {
            tripStart = DateHelper.formatDate(account.getStartDate());
            tripEnd = DateHelper.formatDate(account.getEndDate());
        }
        thoughts = account.getDreamThoughts();
    }

    @Override
    public String appendParams(String requiredParams) {
        return null;
    }
}
