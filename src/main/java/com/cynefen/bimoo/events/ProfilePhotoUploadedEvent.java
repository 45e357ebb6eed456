package com.cynefen.bimoo.events;

/**
 * Posted when the profile photo upload completed.
 */
public class ProfilePhotoUploadedEvent {
}
