package com.cynefen.bimoo.events;

/**
 * Carries the body of a successful post fetch to the processing job.
 */
public class PostsFetchedEvent {

    private final String postData;

    public PostsFetchedEvent(String postData) {
        this.postData = postData;
    }

    public String getPostData() {
        return this.postData;
    }
}
