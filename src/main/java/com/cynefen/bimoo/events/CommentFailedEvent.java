package com.cynefen.bimoo.events;

/**
 * Posted when sending a comment failed.
 */
public class CommentFailedEvent {
}
