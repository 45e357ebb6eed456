package com.cynefen.bimoo.events;

import java.util.HashMap;

/**
 * Carries post id to asset id pairs for assets not stored yet, so they get fetched.
 */
public class MissingMapAssetsEvent {

    private final HashMap<String, String> values;

    public MissingMapAssetsEvent(HashMap<String, String> values) {
        this.values = values;
    }

    public HashMap<String, String> getValues() {
        return this.values;
    }
}
