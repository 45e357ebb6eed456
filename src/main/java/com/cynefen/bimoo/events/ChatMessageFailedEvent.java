package com.cynefen.bimoo.events;

/**
 * Posted when a chat message could not be sent; the index is the one the message was sent with.
 */
public class ChatMessageFailedEvent {

    private final int index;

    public ChatMessageFailedEvent(int index) {
        this.index = index;
    }

    public int getIndex() {
        return this.index;
    }
}
