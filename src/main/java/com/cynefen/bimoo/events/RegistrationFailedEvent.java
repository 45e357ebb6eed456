package com.cynefen.bimoo.events;

/**
 * Posted when the registration job failed or was cancelled.
 */
public class RegistrationFailedEvent {
}
