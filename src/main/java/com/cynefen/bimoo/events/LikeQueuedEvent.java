package com.cynefen.bimoo.events;

/**
 * Posted when a like is queued to be sent later (offline).
 */
public class LikeQueuedEvent {
}
