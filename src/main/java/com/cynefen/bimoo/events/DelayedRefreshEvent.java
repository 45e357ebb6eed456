package com.cynefen.bimoo.events;

/**
 * Posted 5 s after registration: channels are subscribed and posts, messages and map assets refreshed.
 */
public class DelayedRefreshEvent {
}
