package com.cynefen.bimoo.events;

/**
 * Posted when a chat message could not be sent; the code is the index the message was sent with.
 */
public class ChatMessageFailedEvent {

    private final int code;

    public ChatMessageFailedEvent(int code) {
        this.code = code;
    }

    public int getCode() {
        return this.code;
    }
}
