package com.cynefen.bimoo.events;

/**
 * Posted when sending a message failed.
 */
public class MessageFailedEvent {
}
