/*
 * Dialog cancel listener for the date picker. It holds the picker fragment and does nothing when
 * the dialog is cancelled.
 */
package com.cynefen.bimoo.fragments;

import android.content.DialogInterface;

class DatePickerCancelListener implements DialogInterface.OnCancelListener {
	final DatePickerFragment datePicker;
	
	DatePickerCancelListener(final DatePickerFragment fragment) {
		datePicker = fragment;
	}
	
	@Override
	public void onCancel(DialogInterface dialog) {
		// Do nothing
	}
}
