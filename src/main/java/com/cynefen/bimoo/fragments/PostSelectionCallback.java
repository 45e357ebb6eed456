/*
 * Extends PostTypeCallback with a hand-off for a chosen photo's URL, title and portrait flag.
 */
package com.cynefen.bimoo.fragments;

public interface PostSelectionCallback extends PostTypeCallback {
    void onPostSelected(String url, String title, boolean portrait);
}
