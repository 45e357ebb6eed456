package com.cynefen.bimoo.events;

import java.util.HashMap;

/**
 * Carries the body of a map asset fetch by ids, with the post id to asset id map it was fetched
 * for, so the assets can be linked to those posts.
 */
public class LinkedMapAssetsFetchedEvent {

    private final String json;

    private final HashMap<String, String> ids;

    public LinkedMapAssetsFetchedEvent(String json, HashMap<String, String> ids) {
        this.json = json;
        this.ids = ids;
    }

    public String getJson() {
        return this.json;
    }

    public HashMap<String, String> getIds() {
        return this.ids;
    }
}
