package com.cynefen.bimoo.events;

/**
 * Posted when sending a like failed.
 */
public class LikeFailedEvent {
}
