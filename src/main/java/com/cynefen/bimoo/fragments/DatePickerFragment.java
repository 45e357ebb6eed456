/*
 * Opens a platform date dialog on today's date. When the user sets a date, it is rebuilt on a
 * start-of-today Calendar, its medium-format text is written onto a button, and the Date is passed
 * to a listener. Both the button and the listener must be set through the setters before a date is
 * set, because onDateSet uses both.
 */
package com.cynefen.bimoo.fragments;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.widget.Button;
import android.widget.DatePicker;

import com.cynefen.bimoo.helpers.DateHelper;

import java.util.Calendar;
import java.util.Date;

/**
 * Date picker dialog opening on today. The picked date, at the start of its day, is written to
 * the date button and reported to the date selection listener.
 */
public class DatePickerFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {
    private Button dateButton;
    private DateSelectionListener dateSelectionListener;

    public void setDateButton(Button dateButton) {
        this.dateButton = dateButton;
    }

    public void setDateSelectionListener(DateSelectionListener dateSelectionListener) {
        this.dateSelectionListener = dateSelectionListener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Calendar today = DateHelper.startOfTodayCalendar();
        // Calendar months are 0-based, and DatePickerDialog takes and returns them the same way,
        // so no shift is needed here or in onDateSet.
        return new DatePickerDialog(getActivity(), this, today.get(Calendar.YEAR),
                today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH));
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
        Calendar picked = DateHelper.startOfTodayCalendar();
        // set(year, month, day) changes only the date fields, so the midnight time copied from
        // startOfTodayCalendar is kept.
        picked.set(year, month, dayOfMonth);
        Date date = picked.getTime();
        this.dateButton.setText(DateHelper.formatMediumDate(date));
        this.dateSelectionListener.onDateSelected(date);
    }
}
