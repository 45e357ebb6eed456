package com.cynefen.bimoo.events;

/**
 * Posted when a like was sent.
 */
public class LikeSentEvent {
}
