/*
 * Forwards every change of search text to the list adapter's filter and leaves submits to the
 * default handling.
 */
package com.cyvafen.mfsapp.core;

import android.support.v4.widget.SearchViewCompat;
import android.widget.Filterable;

class SearchQueryListener extends SearchViewCompat.OnQueryTextListenerCompat
{
	final FilterableListFragment	owner;
	
	SearchQueryListener(FilterableListFragment owner){
		this.owner= owner;
	}
	
	@Override
	public boolean onQueryTextSubmit(String query) {
		return super.onQueryTextSubmit(query);
	}

	/**
	 * The adapter must also implement Filterable for this cast to work.
	 */
	@Override
	public boolean onQueryTextChange(String newText) {
		((Filterable)owner.getFilterableAdapter()).getFilter().filter(newText);
		return true;
	}
};
