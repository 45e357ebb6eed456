package com.cynefen.bimoo.events;

/**
 * Posted on each connectivity change; the flag is true when the device is connected.
 */
public class FlagEvent {

    private final boolean flag;

    public FlagEvent(boolean flag) {
        this.flag = flag;
    }

    public boolean isFlag() {
        return this.flag;
    }
}
