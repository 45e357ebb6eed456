package com.cynefen.bimoo.fragments;

/**
 * Receives the dream step's title and prompt when it is shown, and a call when it is done.
 */
public interface RegisterDreamCallback {
    void onStepShown(String title, String prompt);
    void onDreamStepDone();
}
