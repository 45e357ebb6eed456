package com.cynefen.bimoo.events;

/**
 * Posted when a message is queued to be sent later (offline).
 */
public class MessageQueuedEvent {
}
