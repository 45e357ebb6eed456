package com.cynefen.bimoo.fragments;

/**
 * Receives the page title that the new post screen picks for its post type.
 */
public interface PageTitleCallback {
    void onPageTitle(String title);
}
