package com.cynefen.bimoo.events;

/**
 * Posted after relevancy messages were generated; the post lists reload.
 */
public class RelevancyGeneratedEvent {
}
