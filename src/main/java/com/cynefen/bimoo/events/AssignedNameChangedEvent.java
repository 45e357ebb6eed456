package com.cynefen.bimoo.events;

/**
 * Posted when the server assigned a display name other than the chosen one.
 */
public class AssignedNameChangedEvent {
}
