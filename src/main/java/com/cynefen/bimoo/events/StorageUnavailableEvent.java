package com.cynefen.bimoo.events;

/**
 * Posted when external storage is not mounted.
 */
public class StorageUnavailableEvent {
}
