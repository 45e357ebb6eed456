package com.cynefen.bimoo.events;

/**
 * Posted when the app goes to the background (no started activity left).
 */
public class BackgroundEvent {
}
