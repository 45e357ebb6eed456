package com.cynefen.bimoo.fragments;

/**
 * Receives the row picked in the my-experience list: my posts or my connections.
 */
public interface MyExperienceCallback {
    void onMyConnectionsSelected();
    void onMyPostsSelected();
}
