package com.cynefen.bimoo.events;

/**
 * Posted when a comment is queued to be sent later (offline).
 */
public class CommentQueuedEvent {
}
