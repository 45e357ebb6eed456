package com.cynefen.bimoo.fragments;

/**
 * Receives a submitted city and keyword pair, and the start of a dialog transaction.
 */
public interface StringPairCallback {
    void onPairSubmitted(String city, String keyword);
    void beginDialogTransaction();
}
