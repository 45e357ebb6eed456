package com.cynefen.bimoo.fragments;

/**
 * Receives a city and keyword pair, or a notice that the values were cleared.
 */
public interface StringPairClearCallback {
    void onPairSubmitted(String city, String keyword);
    void onClear();
}
