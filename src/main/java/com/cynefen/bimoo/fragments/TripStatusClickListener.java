package com.cynefen.bimoo.fragments;

import android.view.View;

class TripStatusClickListener implements View.OnClickListener {
    final TripStatusDialogFragment fragment;

    TripStatusClickListener(TripStatusDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // The picked date goes to StartDateListener, which is given this click listener.
        fragment.showDatePicker(fragment.tripStartButton, new StartDateListener(this));
    }
}
