package com.cynefen.bimoo.events;

import com.cynefen.bimoo.dto.SignatureResult;

/**
 * The upload signature for a new profile photo.
 */
public class SignatureEvent {

    private final SignatureResult result;

    public SignatureEvent(SignatureResult result) {
        this.result = result;
    }

    public SignatureResult getResult() {
        return this.result;
    }
}
