package com.cynefen.bimoo.events;

/**
 * Posted when the app comes back to the foreground after being in the background.
 */
public class ForegroundEvent {
}
