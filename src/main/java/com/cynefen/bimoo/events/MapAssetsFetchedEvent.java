package com.cynefen.bimoo.events;

/**
 * Carries the body of a successful map asset fetch to the processing job.
 */
public class MapAssetsFetchedEvent {

    private final String json;

    public MapAssetsFetchedEvent(String json) {
        this.json = json;
    }

    public String getJson() {
        return this.json;
    }
}
