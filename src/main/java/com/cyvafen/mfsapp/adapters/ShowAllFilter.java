/*
 * Filter that ignores its constraint and refills the shared displayedBanks list in place with
 * every catalogue bank. It does not change showingFavorites.
 */
package com.cyvafen.mfsapp.adapters;

import android.widget.Filter;

import java.util.ArrayList;
import java.util.Collection;

class ShowAllFilter extends Filter {
	
	final FavoriteBankAdapter adapter;
	
	ShowAllFilter(FavoriteBankAdapter adapter) {
		this.adapter = adapter;
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void publishResults(final CharSequence arg0, final FilterResults oResults)
	{
		// Refilled in place, so code that holds the displayedBanks reference sees the change.
		FavoriteBankAdapter.displayedBanks.clear();
		FavoriteBankAdapter.displayedBanks.addAll((Collection< ? extends BankFavoriteEntry>)oResults.values);
		
		if (oResults.count > 0)
		{
			adapter.notifyDataSetChanged();
		}
		else
		{
			adapter.notifyDataSetInvalidated();
		}
		
	}

	@Override
	protected FilterResults performFiltering(CharSequence arg0) {
		FilterResults oReturn = new FilterResults();
		
		// The copy is taken before publishResults clears displayedBanks. The results survive even
		// when displayedBanks and banks are the same list, as they are after FavoriteFilter
		// publishes an empty constraint.
		ArrayList<BankFavoriteEntry> listCopy = new ArrayList<BankFavoriteEntry>(FavoriteBankAdapter.banks);
		oReturn.count = listCopy.size();
		oReturn.values = listCopy;
		return oReturn;
	}
}
