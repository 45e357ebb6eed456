package com.cynefen.bimoo.events;

/**
 * A chat invitation from the user with this id; the text is passed on to the invitation dialog.
 */
public class ChatInvitationEvent {

    private final long id;

    private final String text;

    public ChatInvitationEvent(long id, String text) {
        this.id = id;
        this.text = text;
    }

    public long getId() {
        return this.id;
    }

    public String getText() {
        return this.text;
    }
}
