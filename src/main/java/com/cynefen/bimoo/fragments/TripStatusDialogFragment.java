/*
 * Dialog for editing the trip start and end dates. It shows the account's dates on two buttons,
 * which open date pickers only when editing is allowed. saveSchedule writes the dates to the
 * account when they pass the month check, then notifies the target fragment through
 * onActivityResult with RESULT_OK; otherwise it shows an error notice.
 */
package com.cynefen.bimoo.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.crashlytics.android.Crashlytics;
import com.cynefen.bimoo.R;
import com.cynefen.bimoo.helpers.DateHelper;
import com.cynefen.bimoo.models.Account;
import com.cynefen.bimoo.view.FontButton;

import java.util.Date;

public class TripStatusDialogFragment extends DialogFragment {
	private final String tag = "TripStatusDialogFragment";
	FontButton tripStartButton, tripEndButton;
	/**
	 * Working copies loaded from the account in onResume; the date listeners can change them
	 * before saveSchedule writes them back.
	 */
	Date tripStart, tripEnd;
	private TextView noticeView;
	
    /**
     * @return A new instance of fragment TripStatusDialogFragment.
     */
    public static TripStatusDialogFragment newInstance() {
        return new TripStatusDialogFragment();
    }

    public TripStatusDialogFragment() {
        // Required default constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        setStyle(STYLE_NORMAL, android.R.style.Theme_Holo_Light_Dialog);
    }

    @Override
    public void onResume() {
        super.onResume();
        
        Account a = Account.getCurrent();
        tripStart = a.getStartDate();
        tripEnd = a.getEndDate();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_trip_status_dialog, container, false);
    
        getDialog().setTitle(
        		getResources().getString(R.string.trip_status_dialog_title));
        
        noticeView = (TextView) rootView.findViewById(R.id.notice);
        tripStartButton = (FontButton) rootView.findViewById(R.id.tripStart);
        tripEndButton = (FontButton) rootView.findViewById(R.id.tripEnd);
        Account a = Account.getCurrent();
        // A missing date leaves the button text as defined in the layout.
        if (a.getStartDate() != null) {
        	tripStartButton.setText(DateHelper.formatMediumDate(a.getStartDate()));
        }
        if (a.getEndDate() != null) {
        	tripEndButton.setText(DateHelper.formatMediumDate(a.getEndDate()));
        }

        // Disallow editing of dates if trip in progress unless
        // start date is today.
        if (!a.isTripInProgress() || 
        		(DateHelper.isToday(a.getStartDate()))) {
		    tripStartButton.setOnClickListener(new StartDateClickListener(this));
		    tripEndButton.setOnClickListener(new EndDateClickListener(this));
        }

        return rootView;
    }

    /**
     * Save the trip dates.
     */
    final void saveSchedule() {
        String error = null;
        // The account is changed only when the two dates pass DateHelper.isWithinMonth; otherwise
        // nothing is saved.
        if (DateHelper.isWithinMonth(tripStart, tripEnd)) {
	    	Account a = Account.getCurrent();
	    	a.setStartDate(tripStart);
	    	a.setEndDate(tripEnd);
	    	a.setDirty(true);
	    	// Notify target of event.
	        getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, null);
        } else {
			error = getResources().getString(R.string.invalid_schedule);
        }
        // On success error is null, which clears any earlier notice.
        noticeView.setText(error);
    }
    
    /**
     * Display a date picker.
     * @param button The button to display the selected date.
     * @param listener Notify when date is selected.
     */
    final void showDatePicker(Button button,
    		DateSelectionListener listener) {
        DatePickerFragment dpf = new DatePickerFragment();
        // The picker gets the button to update and the listener to notify with the chosen date.
        dpf.setDateButton(button);
        dpf.setDateSelectionListener(listener);
        try {
        	dpf.show(getActivity().getSupportFragmentManager(), "datePicker");
        } catch (NullPointerException npx) {
        	// A detached fragment has no activity, and the resulting exception is logged instead
        	// of showing the picker.
        	Crashlytics.logException(npx);
        }
    }
}
