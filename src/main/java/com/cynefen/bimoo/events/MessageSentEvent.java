package com.cynefen.bimoo.events;

/**
 * Posted when a message was sent.
 */
public class MessageSentEvent {
}
