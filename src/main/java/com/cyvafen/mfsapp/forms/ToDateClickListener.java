/*
 * Opens a date picker for the filter's to field, starting at today's date. It is titled with the
 * to hint and has its year picker hidden. The dialog is stored on the filter fragment, and the
 * chosen date goes to DatePickerListener.
 */
package com.cyvafen.mfsapp.forms;

import android.app.DatePickerDialog;
import android.view.View;

import com.cyvafen.mfsapp.R;

import java.util.Calendar;

class ToDateClickListener implements View.OnClickListener {
	
	final MiniStatementFilterFragment filterFragment;
	
	ToDateClickListener(MiniStatementFilterFragment filterFragment){
		this.filterFragment = filterFragment;
	}

	@Override
	public void onClick( View v) {
		
		final Calendar c = Calendar.getInstance();
        int mYear = c.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, which is the form DatePickerDialog expects.
        int mMonth = c.get(Calendar.MONTH); 
        int mDay = c.get(Calendar.DAY_OF_MONTH);
       
        
        
        // Each click builds a new dialog and replaces the one left by an earlier click on either
        // date field.
        filterFragment.datePickerDialog = new DatePickerDialog( filterFragment.getActivity(), new DatePickerListener(this), mYear, mMonth, mDay);
        filterFragment.datePickerDialog.setTitle(filterFragment.getActivity().getResources().getString(R.string.mini_statement_filter_to_hint));
        
        	filterFragment.hideYearPicker(filterFragment.datePickerDialog.getDatePicker());
        
        filterFragment.datePickerDialog.show();
        
	}
}
