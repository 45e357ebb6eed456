package com.cynefen.bimoo.events;

/**
 * Posted when map asset data was stored; the next map asset refresh fetches.
 */
public class MapAssetsStoredEvent {
}
