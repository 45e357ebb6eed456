package com.cynefen.bimoo.events;

/**
 * Posted after relevancy generation with the number of relevancy messages sent.
 */
public class CountEvent {

    private final int count;

    public CountEvent(int count) {
        this.count = count;
    }
}
