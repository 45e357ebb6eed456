/*
 * Opens a date picker for the trip start button whose chosen date is stored as the fragment's
 * start date.
 */
package com.cynefen.bimoo.fragments;

import android.view.View;

class TripStartDateClickListener implements View.OnClickListener {
    final RegisterTripDetailsFragment fragment;

    TripStartDateClickListener(RegisterTripDetailsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(final View v) {
        fragment.showDatePicker(fragment.tripStartButton, new TripStartDateSetListener(this));
    }
}
