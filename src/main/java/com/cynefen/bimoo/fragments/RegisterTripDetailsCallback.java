package com.cynefen.bimoo.fragments;

/**
 * Receives the trip details step's title and prompt when it is shown, and a call when it is done.
 */
public interface RegisterTripDetailsCallback {
    void onStepShown(String title, String prompt);
    void onTripDetailsStepDone();
}
