/*
 * On click, opens the fragment's date picker for the trip end button and routes the picked date to
 * a new EndDateListener.
 */
package com.cynefen.bimoo.fragments;

import android.view.View;

class EndDateClickListener implements View.OnClickListener {

    final TripStatusDialogFragment fragment;

    EndDateClickListener(TripStatusDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.showDatePicker(fragment.tripEndButton, new EndDateListener(this));
    }
}
