/*
 * Carries a device token and renders it as a form parameter string by placing its own
 * `device_token` pair before the caller's parameters.
 */
package com.cynefen.bimoo.dto;

import com.google.gson.annotations.SerializedName;

public class DeviceTokenDTO extends BaseDTO {

    private static final String FORMAT = "device_token=%s&%s";

    @SuppressWarnings("unused")
    private static final String TAG = DeviceTokenDTO.class.getSimpleName();

    @SerializedName("device_token")
    private String deviceToken;

    public DeviceTokenDTO(String deviceToken) {
        this.deviceToken = deviceToken;
    }

    @Override
    public String appendParams(String requiredParams) {
        // For example, token "abc" with "x=1" gives "device_token=abc&x=1", and a null token is
        // written as the text "null" by String.format.
        return String.format(FORMAT, deviceToken, requiredParams);
    }
}
