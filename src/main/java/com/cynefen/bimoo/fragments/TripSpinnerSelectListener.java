/*
 * Records the position chosen in the trip spinner as the fragment's parish index; the item itself
 * is not kept.
 */
package com.cynefen.bimoo.fragments;

import android.view.View;
import android.widget.AdapterView;

class TripSpinnerSelectListener implements AdapterView.OnItemSelectedListener {
    final RegisterTripDetailsFragment fragment;

    TripSpinnerSelectListener(RegisterTripDetailsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        parent.getItemAtPosition(position).toString();
        fragment.parishIndex = position;
    }

    /**
     * Leaves the last stored index unchanged.
     */
    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}
