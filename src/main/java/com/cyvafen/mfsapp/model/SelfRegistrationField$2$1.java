/*
 * Writes the date picked in a date dialog into the CustomDatePicker that opened it, as zero-padded
 * year-month-day text.
 */
package com.cyvafen.mfsapp.model;

import android.app.DatePickerDialog;
import android.view.View;
import android.widget.DatePicker;

import com.cyvafen.mfsapp.components.CustomDatePicker;

class SelfRegistrationField$2$1 implements DatePickerDialog.OnDateSetListener{
	
	final View	view;
	final SelfRegistrationField$2	outer;
	
	SelfRegistrationField$2$1(SelfRegistrationField$2 outer, View view) {
		this.outer = outer;
		this.view = view;
	}


	@Override
	public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

		// Display Selected date in textbox
		String format = String.format("%04d-%02d-%02d", year, monthOfYear+1, dayOfMonth);
		((CustomDatePicker) this.view).setText( format );
	}//onDateSet

}// SelfRegistrationField$2$1
