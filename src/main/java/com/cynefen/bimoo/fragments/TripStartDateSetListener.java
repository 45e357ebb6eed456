/*
 * Stores the date picked for the trip start on the fragment reached through the click listener
 * that created it.
 */
package com.cynefen.bimoo.fragments;

import java.util.Date;

class TripStartDateSetListener implements DateSelectionListener {
    final TripStartDateClickListener holder;

    TripStartDateSetListener(TripStartDateClickListener holder) {
        this.holder = holder;
    }

    @Override
    public void onDateSelected(final Date date) {
        holder.fragment.startDate = date;
    }
}
