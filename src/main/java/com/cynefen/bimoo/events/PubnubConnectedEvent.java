package com.cynefen.bimoo.events;

/**
 * Posted when the Pubnub connection (re)connects; here-now and presence are refreshed.
 */
public class PubnubConnectedEvent {
}
