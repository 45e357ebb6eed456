/*
 * Response to a registration, filled from JSON by Gson. It holds the new user's id, auth token,
 * assigned name, messaging channel, presence UUID, and the photo's public name, version, signature
 * and timestamp.
 */
package com.cynefen.bimoo.dto;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class RegistrationResult implements Serializable {

    /**
     * Gson reads this from the JSON key "id".
     */
    @SerializedName("id")
    private long userId;

    @SerializedName("auth_token")
    private String authToken;

    @SerializedName("photo_id")
    private String photoPublicName;
    private String signature;
    private String timestamp;
    @SerializedName("user_name")
    private String assignedName;

    @SerializedName("private_channel")
    private String privateChannel;

    @SerializedName("presence_uuid")
    private String presenceUUID;

    @SerializedName("photo_version")
    private String photoVersion;


    public long getUserId() {
        return userId;
    }

    public String getPrivateChannel() {
        return privateChannel;
    }

    public String getAuthToken() {
        return authToken;
    }

    public String getAssignedName() {
        return assignedName;
    }

    public String getPresenceUuid() {
        return presenceUUID;
    }

    public String getPhotoPublicName() {
        return photoPublicName;
    }

    /**
     * Joins version and name as "v<version>/<name>"; version "3" and name "abc" give "v3/abc", and
     * a null version gives "vnull/abc".
     */
    public String getPhotoPath() {
        return String.format("v%s/%s", photoVersion, photoPublicName);
    }

    public String getSignature() {
        return signature;
    }

    public String getTimestamp() {
        return timestamp;
    }

}
