package com.cynefen.bimoo.fragments;

import java.util.Date;

/**
 * Notify of a selected date from {@link DatePickerFragment}.
 *
 */
public interface DateSelectionListener {
	
	/**
	 * Notify of the selected date.
	 * @param date The selected date.
	 */
	void onDateSelected(Date date);
}
