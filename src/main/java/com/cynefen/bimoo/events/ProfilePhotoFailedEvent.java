package com.cynefen.bimoo.events;

/**
 * Posted when the profile photo upload failed.
 */
public class ProfilePhotoFailedEvent {
}
