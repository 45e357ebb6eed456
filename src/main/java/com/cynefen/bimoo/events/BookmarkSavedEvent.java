package com.cynefen.bimoo.events;

/**
 * Posted when a bookmark was saved.
 */
public class BookmarkSavedEvent {
}
