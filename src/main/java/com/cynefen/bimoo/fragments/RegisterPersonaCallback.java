package com.cynefen.bimoo.fragments;

/**
 * Receives the persona step's title and prompt when it is shown, and a call when it is done.
 */
public interface RegisterPersonaCallback {
    void onStepShown(String title, String prompt);
    void onPersonaStepDone();
}
