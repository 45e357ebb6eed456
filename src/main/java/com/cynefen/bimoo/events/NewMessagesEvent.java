package com.cynefen.bimoo.events;

/**
 * Posted when relevancy generation raised the unread message count.
 */
public class NewMessagesEvent {
}
