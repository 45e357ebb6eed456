package com.cynefen.bimoo.events;

/**
 * Posted after relevancy generation with the number of relevancy messages sent.
 */
public class RelevancyCountEvent {

    // No subscriber reads the count; being posted is what the event tells.
    public RelevancyCountEvent(int count) {
    }
}
