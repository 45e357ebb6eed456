/*
 * Stores a picked date as the trip end on the dialog fragment, reached through its click listener,
 * then saves the schedule.
 */
package com.cynefen.bimoo.fragments;

import java.util.Date;

class EndDateListener implements DateSelectionListener {

    final EndDateClickListener parent;

    EndDateListener(EndDateClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onDateSelected(Date date) {
        parent.fragment.tripEnd = date;
        parent.fragment.saveSchedule();
    }
}
