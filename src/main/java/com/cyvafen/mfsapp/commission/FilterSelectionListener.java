package com.cyvafen.mfsapp.commission;

import android.view.View;
import android.widget.AdapterView;

class FilterSelectionListener implements AdapterView.OnItemSelectedListener {

	final CommissionStatementFragment fragment;

	FilterSelectionListener(CommissionStatementFragment commissionStatementFragment) {
		this.fragment = commissionStatementFragment;
	}

	@Override
	public void onItemSelected(AdapterView<?> parentAdapter, View view, int position, long id) {
		// The selected position is written before performAction, because onRequestStart reads it as
		// the filter.
		this.fragment.selectedFilter = position;
		this.fragment.performAction();
	}

	@Override 
	public void onNothingSelected(AdapterView<?> parentAdapter) {
	}
}
