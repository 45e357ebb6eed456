/*
 * Photo upload signature read from JSON by Gson, with no constructor or setters; it has the same
 * three fields as PhotoSignatureResult.
 */
package com.cynefen.bimoo.dto;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SignatureResult implements Serializable {

    /**
     * Gson fills this field from the JSON key "photo_id".
     */
    @SerializedName("photo_id")
    private String publicId;
    private String timestamp;
    private String signature;

    public String getSignature() {
        return signature;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getPublicId() {
        return publicId;
    }
}
