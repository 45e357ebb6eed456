package com.cynefen.bimoo.events;

/**
 * Posted when the profile update is queued to run later (offline).
 */
public class ProfileUpdateQueuedEvent {
}
