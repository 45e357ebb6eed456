package com.cynefen.bimoo.events;

/**
 * Carries the body of a successful message fetch to the processing job.
 */
public class MessagesFetchedEvent {

    private final String json;

    public MessagesFetchedEvent(String json) {
        this.json = json;
    }

    public String getJson() {
        return this.json;
    }
}
