package com.cynefen.bimoo.events;

/**
 * Carries the body of a successful map asset fetch to the processing job.
 */
public class SearchEvent {

    private final String json;

    public SearchEvent(String json) {
        this.json = json;
    }

    public String getJson() {
        return this.json;
    }
}
