package com.cynefen.bimoo.fragments;

/**
 * Host callbacks for opening a message picked in the list and for refreshing the host's message
 * badge.
 */
public interface MessageListActionCallback {
    void onMessageSelected(long messageId, int position, boolean inbox);
    void refresh();
}
