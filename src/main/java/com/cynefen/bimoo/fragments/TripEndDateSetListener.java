/*
 * Stores the date picked for the trip end on the fragment reached through the click listener that
 * created it.
 */
package com.cynefen.bimoo.fragments;

import java.util.Date;

class TripEndDateSetListener implements DateSelectionListener {
    final TripEndDateClickListener holder;

    TripEndDateSetListener(TripEndDateClickListener holder) {
        this.holder = holder;
    }

    @Override
    public void onDateSelected(final Date date) {
        holder.fragment.endDate = date;
    }
}
