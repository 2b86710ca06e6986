package com.cyvafen.mfsapp.core;

import android.support.v4.widget.SearchViewCompat;
import android.widget.Filterable;

/**
 * Sends each change in the search text to the adapter's own filter.
 */
class SearchQueryListener extends SearchViewCompat.OnQueryTextListenerCompat
{
	final FilterableListFragment	owner;
	
	SearchQueryListener(FilterableListFragment owner){
		this.owner= owner;
	}
	
	@Override
	public boolean a(String query) {
		return super.a(query);
	}

	@Override
	public boolean b(String newText) {
		((Filterable)owner.getFilterableAdapter()).getFilter().filter(newText);
		return true;
	}
};
