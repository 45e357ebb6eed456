/*
 * On click, opens the fragment's date picker for the trip start button and sends the picked date
 * to a new StartDateListener.
 */
package com.cynefen.bimoo.fragments;

import android.view.View;

class StartDateClickListener implements View.OnClickListener {
    final TripStatusDialogFragment fragment;

    StartDateClickListener(TripStatusDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.showDatePicker(fragment.tripStartButton, new StartDateListener(this));
    }
}
