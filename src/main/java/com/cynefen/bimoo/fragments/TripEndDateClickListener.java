/*
 * Opens a date picker for the trip end button whose chosen date is stored as the fragment's end
 * date.
 */
package com.cynefen.bimoo.fragments;

import android.view.View;

class TripEndDateClickListener implements View.OnClickListener {
    final RegisterTripDetailsFragment fragment;

    TripEndDateClickListener(RegisterTripDetailsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(final View v) {
        fragment.showDatePicker(fragment.tripEndButton, new TripEndDateSetListener(this));
    }
}
