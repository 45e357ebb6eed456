package com.cynefen.bimoo.fragments;

/**
 * Host callbacks for message read-state changes and for reloading the list.
 */
public interface MessageListActionCallback {
    void onItemUpdated(long messageId, int position, boolean read);
    void refresh();
}
