package com.cynefen.bimoo.events;

/**
 * Posted when the stored messages changed; the message list reloads and the next refresh fetches.
 */
public class MessagesChangedEvent {
}
