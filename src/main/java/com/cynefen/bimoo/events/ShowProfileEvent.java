package com.cynefen.bimoo.events;

/**
 * Asks to show the profile of the user with this id.
 */
public class ShowProfileEvent {

    private final long id;

    // Whether the profile offers blocking the user; a profile opened by id alone does not.
    private final boolean extra;

    public ShowProfileEvent(long id) {
        this.id = id;
        this.extra = false;
    }

    public ShowProfileEvent(long id, boolean extra) {
        this.id = id;
        this.extra = extra;
    }

    public long getId() {
        return this.id;
    }

    public boolean getExtra() {
        return this.extra;
    }
}
