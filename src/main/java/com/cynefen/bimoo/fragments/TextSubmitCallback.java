package com.cynefen.bimoo.fragments;

/**
 * Receives the submitted text from whichever view collects it.
 */
public interface TextSubmitCallback {
    void onTextSubmitted(String text);
}
