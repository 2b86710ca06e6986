/*
 * Writes the date chosen in the from-date dialog into the filter's from field as day/month/year.
 */
package com.cyvafen.mfsapp.forms;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

class FromDateSetListener implements DatePickerDialog.OnDateSetListener{
	
	final FromDateClickListener clickListener;
	
	FromDateSetListener(FromDateClickListener clickListener){
		this.clickListener = clickListener;
	}

	@Override
	public void onDateSet( DatePicker view, int year, int monthOfYear, int dayOfMonth) {
		// The picker's month is zero-based, so monthOfYear 0 is written as 1; no zero padding is
		// added to day or month.
		clickListener.filterFragment.fromDateEdit.setText(dayOfMonth + "/" + (monthOfYear + 1) + "/" + year);
		
	}
	
}
