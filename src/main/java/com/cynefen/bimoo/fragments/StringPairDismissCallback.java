package com.cynefen.bimoo.fragments;

/**
 * Receives a city and keyword pair, or a notice that the view was dismissed.
 */
public interface StringPairDismissCallback {
    void onPairSubmitted(String city, String keyword);
    void onDismiss();
}
