package com.cynefen.bimoo.events;

/**
 * Asks to show the profile of the user with this id.
 */
public class ShowProfileEvent {

    private final long id;

    // Whether messages are allowed, so the profile offers blocking the user; a profile opened by
    // id alone does not.
    private final boolean allowMessages;

    public ShowProfileEvent(long id) {
        this.id = id;
        this.allowMessages = false;
    }

    public ShowProfileEvent(long id, boolean allowMessages) {
        this.id = id;
        this.allowMessages = allowMessages;
    }

    public long getId() {
        return this.id;
    }

    public boolean isMessagesAllowed() {
        return this.allowMessages;
    }
}
