/*
 * Turns a spinner choice into the filter that getFilter2 builds for its position and label, and
 * runs it at once; clearing the selection does nothing.
 */
package com.cyvafen.mfsapp.core;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Filter;

class FilterSelectionListener implements AdapterView.OnItemSelectedListener
{
	final  FilterableListFragment	owner;
	final ContactFilterable filterable;

	FilterSelectionListener(FilterableListFragment owner, ContactFilterable filterable) {
		this.owner		= owner;
		this.filterable	= filterable;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view,
			int position, long id) {
		Filter filter = owner.getFilter2(filterable, position, (String)parent.getItemAtPosition(position));
		// The constraint is null, so only what the filter was built with decides the match.
		filter.filter(null);		
	}

	@Override
	public void onNothingSelected(AdapterView<?> arg0) {
	}
};
