/*
 * Immutable-by-interface record of an upload signature: public id, timestamp and signature,
 * readable through getters and printable for logging.
 */
package com.cynefen.bimoo.dto;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PhotoSignatureResult implements Serializable {

    /**
     * Gson maps the JSON key "photo_id" onto this field.
     */
    @SerializedName("photo_id")
    private String publicId;
    private String timestamp;
    private String signature;

    public PhotoSignatureResult(String publicId, String timestamp, String signature) {
        this.publicId = publicId;
        this.timestamp = timestamp;
        this.signature = signature;
    }

    public String getPublicId() {
        return publicId;
    }

    public String getSignature() {
        return signature;
    }

    public String getTimestamp() {
        return timestamp;
    }

    @Override
    public String toString() {
        // Prints every field in a single line, with null fields shown as "null".
        return ("publicId: " + publicId +
                " timestamp: " + timestamp +
                " signature: " + signature);
    }
}
