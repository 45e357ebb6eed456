package com.cynefen.bimoo.events;

/**
 * Posted when registration finishes: the welcome message is written and the connectivity receiver registered.
 */
public class RegistrationFinishedEvent {
}
