/*
 * Serializable holder of a chat message: a long target id, the text and an int index, all final
 * and fixed at construction.
 */
package com.cynefen.bimoo.dto;

import java.io.Serializable;

public class ChatMessage implements Serializable {
    private final long to;
    private final int index;
    private final String message;

    public ChatMessage(final long to, final String message, final int index) {
        this.to = to;
        this.message = message;
        this.index = index;
    }
}
