/*
 * Abstract list screen with a filter spinner and an action-bar search box, for a subclass whose
 * adapter implements ContactFilterable. setupFilters must run after onCreateView has found the
 * list and spinner, and while an activity is attached; it binds the adapter and fills the spinner.
 * Spinner selections reach getFilter2 through FilterSelectionListener, and search text reaches the
 * adapter's own filter through SearchQueryListener.
 */
package com.cyvafen.mfsapp.core;

import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.widget.SearchViewCompat;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.cyvafen.mfsapp.R;

public abstract class FilterableListFragment
extends ResultAwareFragment {

	private ListView listView;
	private Spinner filterSpinner;
	private boolean searchEnabled;
	protected TextView headerText;
	private Menu menu;

	/**
	 * Search is on by default; setSearchEnabled takes effect only if called before the options
	 * menu is created.
	 */
	public FilterableListFragment() {
		searchEnabled = true;
	}

	public Menu getMenu() {
		return menu;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(getLayoutId(), container, false);
		listView = (ListView) v.findViewById(R.id.list_view);
		filterSpinner =  (Spinner) v.findViewById(R.id.filters_view);
		headerText = (TextView) v.findViewById(R.id.textView1);
		return v;
	}

	protected int getLayoutId() {
		return R.layout.filtered_list;
	}

	public abstract ListAdapter getFilterableAdapter();

	@Override
	public void onActivityCreated(Bundle saved) {
		super.onActivityCreated(saved);
	}
	
	public void setupFilters() {
		ListAdapter adapter = getFilterableAdapter();
		if (!(adapter instanceof ContactFilterable)) {
			throw new RuntimeException("Adapter class must implement FilterableList interface");
		}
		final ContactFilterable filterable = (ContactFilterable) adapter;
		listView.setAdapter(adapter);
		// Without this, onCreateOptionsMenu is not called and no search box appears.
		setHasOptionsMenu(true);
		
		
		ArrayAdapter<String> spinnerAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_dropdown_item);
		String[] filterKeys = filterable.getFilterKeys();
		for (String name : filterKeys) {
			spinnerAdapter.add(name);
		}
		// Inserting after the keys shifts them to positions 2 onward: keys A and B give all,
		// favorites, A, B, and picking B at position 3 calls createFilter(1, "B").
		spinnerAdapter.insert(getActivity().getString(R.string.filter_category_all), 0);
		spinnerAdapter.insert(getActivity().getString(R.string.filter_category_favorites), 1);
		filterSpinner.setAdapter(spinnerAdapter);
		filterSpinner.setOnItemSelectedListener(new FilterSelectionListener(this, filterable));
	}
	
	// Positions 0 and 1 are the fixed "all" and "favorites" entries; the adapter's own keys follow.
	protected Filter getFilter2(final ContactFilterable filterable, int filterType, String nameFragment)  {
		// The all entry maps to the name filter and the favorites entry to the number filter.
		Filter filter = null;
		switch (filterType) {
		case 0: {
			filter = filterable.getNameFilter();
			break;
		}

		case 1: {
			filter = filterable.getNumberFilter();
			break;
		}

		default:
			filter = filterable.createFilter(filterType - 2, nameFragment);
		}
		return filter;
	}

	/**
	 * Reads the spinner, so onCreateView must have run first; isAllSelected has the same need.
	 */
	public boolean isFavoritesSelected() {
		switch (filterSpinner.getSelectedItemPosition()) {
		case 1:
			return true;
		}
		return false;
	}

	public boolean isAllSelected() {
		switch (filterSpinner.getSelectedItemPosition()) {
		case 0:
			return true;
		}
		return false;
	}
	
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		this.menu = menu;

		if (searchEnabled) {
			inflater.inflate(R.menu.filterable_menu, menu);
			MenuItem searchItem = menu.findItem(R.id.action_search);
	
			final View cv = SearchViewCompat.newSearchView(getActivity());
			// When no search view can be made, the whole menu is cleared, not just the search
			// item.
			if (cv == null) {
				menu.clear();
			}
			else {
				MenuItemCompat.setActionView(searchItem, cv);
				SearchViewCompat.setOnQueryTextListener(cv, new SearchQueryListener(this));
			}
		}
	}

	public void setOnItemClickListener(ListView.OnItemClickListener listener) {
		listView.setOnItemClickListener(listener);
	}

	public ListView getListView() {
		return listView;
	}

	public void setSearchEnabled(boolean searchEnabled) {
		this.searchEnabled = searchEnabled;
	}

	public boolean isSearchEnabled() {
		return searchEnabled;
	}

	public Spinner getFilterSpinner() {
		return filterSpinner;
	}
}
