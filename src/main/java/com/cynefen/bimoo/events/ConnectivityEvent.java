package com.cynefen.bimoo.events;

/**
 * Posted on each connectivity change, telling whether the device is connected.
 */
public class ConnectivityEvent {

    private final boolean connected;

    public ConnectivityEvent(boolean connected) {
        this.connected = connected;
    }

    public boolean isConnected() {
        return this.connected;
    }
}
