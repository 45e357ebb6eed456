package com.cynefen.bimoo.events;

/**
 * Posted when the profile update failed.
 */
public class ProfileUpdateFailedEvent {
}
