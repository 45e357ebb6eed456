package com.cynefen.bimoo.fragments;

/**
 * Receives a call each time a list expands or collapses.
 */
public interface ListExpandCallback {
    void onExpand();
    void onCollapse();
}
