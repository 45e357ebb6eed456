/*
 * Writes a picked date into the dialog fragment's tripStart, reached through the holding click
 * listener, then saves the schedule.
 */
package com.cynefen.bimoo.fragments;

import java.util.Date;

class StartDateListener implements DateSelectionListener {

    final StartDateClickListener holder;

    StartDateListener(StartDateClickListener holder) {
        this.holder = holder;
    }

    @Override
    public void onDateSelected(Date date) {
        holder.fragment.tripStart = date;
        holder.fragment.saveSchedule();
    }
}
