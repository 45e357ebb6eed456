package com.cynefen.bimoo.events;

/**
 * Posted when a bookmark could not be saved.
 */
public class BookmarkFailedEvent {
}
