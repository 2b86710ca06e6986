/*
 * On a click, opens a date dialog preset to today and titled with the stored title, then hands the
 * result to SelfRegistrationField$2$1 along with the clicked view.
 */
package com.cyvafen.mfsapp.model;

import android.app.DatePickerDialog;
import android.view.View;

import java.util.Calendar;

final class SelfRegistrationField$2 implements View.OnClickListener {

	final String title;

	SelfRegistrationField$2(String title) {
		this.title = title;
	}

	@Override
	public void onClick(final View view) {

		// Calendar.MONTH is zero-based, which is the form DatePickerDialog expects, so the month
		// is passed unchanged.
		Calendar calendar = Calendar.getInstance();
		int y = calendar.get(Calendar.YEAR);
		int m = calendar.get(Calendar.MONTH);
		int d = calendar.get(Calendar.DAY_OF_MONTH);
		DatePickerDialog dpd = new DatePickerDialog(view.getContext(), new SelfRegistrationField$2$1(this, view), y, m, d);
		
		dpd.setTitle( title );
		dpd.show();
	}// onClick

}// SelfRegistrationField$2
