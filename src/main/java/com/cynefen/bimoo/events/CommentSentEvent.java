package com.cynefen.bimoo.events;

/**
 * Posted when a comment was sent.
 */
public class CommentSentEvent {
}
