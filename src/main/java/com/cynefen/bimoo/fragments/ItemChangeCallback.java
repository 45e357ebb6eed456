package com.cynefen.bimoo.fragments;

/**
 * Receives an item's id when that item is added or removed.
 */
public interface ItemChangeCallback {
    void onItemAdded(long itemId);
    void onItemRemoved(long itemId);
}
