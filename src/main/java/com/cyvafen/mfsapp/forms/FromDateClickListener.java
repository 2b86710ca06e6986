/*
 * Opens a date picker for the filter's from field, starting at today's date. The dialog is stored
 * on the filter fragment, given the from hint as its title and has its year picker hidden before
 * it is shown. The chosen date reaches the field through FromDateSetListener.
 */
package com.cyvafen.mfsapp.forms;

import android.app.DatePickerDialog;
import android.view.View;

import com.cyvafen.mfsapp.R;

import java.util.Calendar;

class FromDateClickListener implements View.OnClickListener{

	final MiniStatementFilterFragment filterFragment;
	
	FromDateClickListener(MiniStatementFilterFragment filterFragment){
		this.filterFragment = filterFragment;
	}
	@Override
	public void onClick( View v) {
		
		final Calendar c = Calendar.getInstance();
        int mYear = c.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, which is the form DatePickerDialog expects.
        int mMonth = c.get(Calendar.MONTH); 
        int mDay = c.get(Calendar.DAY_OF_MONTH);
        
        // Each click builds a new dialog and replaces the one stored by any earlier click.
        filterFragment.datePickerDialog = new DatePickerDialog( filterFragment.getActivity(), new FromDateSetListener(this), mYear, mMonth, mDay);
        filterFragment.datePickerDialog.setTitle(filterFragment.getActivity().getResources().getString(R.string.mini_statement_filter_from_hint));
        
        	filterFragment.hideYearPicker(filterFragment.datePickerDialog.getDatePicker());
        
        filterFragment.datePickerDialog.show();
        
	}
	
}
