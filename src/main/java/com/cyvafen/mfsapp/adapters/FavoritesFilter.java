/*
 * Filter that ignores its constraint, publishes a copy of the shared favorites list as
 * displayedBanks, and switches the adapter into favorites mode so rows show stars and
 * descriptions.
 */
package com.cyvafen.mfsapp.adapters;

import android.widget.Filter;

import java.util.ArrayList;

class FavoritesFilter extends Filter {
	
	final FavoriteBankAdapter adapter;	
	
	FavoritesFilter(FavoriteBankAdapter adapter) {
		this.adapter = adapter;
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void publishResults(final CharSequence arg0,
			final FilterResults oResults) {
		FavoriteBankAdapter.displayedBanks = (ArrayList<BankFavoriteEntry>)oResults.values;

		// Set before notifying, so the redraw already uses favorites mode.
		adapter.showingFavorites = true;
		
		// The count tested here comes from performFiltering, which takes it from banks.
		if (oResults.count == 0)
		{
			adapter.notifyDataSetInvalidated();
		}
		else
		{
			adapter.notifyDataSetChanged();
		}
		
	}

	@Override
	protected FilterResults performFiltering(CharSequence arg0) {
		final FilterResults oReturn = new FilterResults();
		
		// A copy, so later removals from favorites do not change the displayed rows until the
		// filter runs again.
		oReturn.values = new ArrayList<BankFavoriteEntry>(FavoriteBankAdapter.favorites);
		// The count is the catalogue size, not the favorites size, so invalidation happens only
		// when banks is empty.
		oReturn.count = FavoriteBankAdapter.banks.size();
		return oReturn;
	}
}
