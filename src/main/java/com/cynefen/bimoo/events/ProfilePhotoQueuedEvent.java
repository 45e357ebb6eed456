package com.cynefen.bimoo.events;

/**
 * Posted when the profile photo upload is queued to run later (offline).
 */
public class ProfilePhotoQueuedEvent {
}
