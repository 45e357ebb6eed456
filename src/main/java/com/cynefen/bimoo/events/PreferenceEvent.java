package com.cynefen.bimoo.events;

import com.cynefen.bimoo.dto.PreferenceResult;

/**
 * A user's preferences as fetched from the server, to apply to the stored user.
 */
public class PreferenceEvent {

    private final PreferenceResult result;

    public PreferenceEvent(PreferenceResult result) {
        this.result = result;
    }

    public PreferenceResult getResult() {
        return this.result;
    }
}
