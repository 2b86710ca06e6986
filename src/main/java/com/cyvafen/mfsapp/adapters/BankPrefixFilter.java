/*
 * Filter for FavoriteBankAdapter that ignores its constraint and keeps only catalogue banks whose
 * name starts with the letter b, in either case. The results are copied into the shared
 * displayedBanks list in place rather than swapped in as a new reference.
 */
package com.cyvafen.mfsapp.adapters;

import android.widget.Filter;

import java.util.ArrayList;
import java.util.Collection;

class BankPrefixFilter extends Filter {
	
	final FavoriteBankAdapter adapter;
	
	BankPrefixFilter(FavoriteBankAdapter adapter) {
		this.adapter = adapter;
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void publishResults(final CharSequence arg0, final FilterResults oResults)
	{
		// Clears and refills the existing list object, so anything that holds a reference to
		// displayedBanks sees the new contents.
		FavoriteBankAdapter.displayedBanks.clear();
		FavoriteBankAdapter.displayedBanks.addAll((Collection< ? extends BankFavoriteEntry>)oResults.values);
		
		// With zero matches the adapter is invalidated instead of being told its data changed.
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
		
		ArrayList<BankFavoriteEntry>filtered = new ArrayList<BankFavoriteEntry>();
		
		for (BankFavoriteEntry entry : FavoriteBankAdapter.banks) {
			// This is a case-insensitive match on the first character only. "bank one" and "Bank
			// One" are kept, "Alpha" is dropped, and an empty name fails the match.
			if(entry.getName().regionMatches(true, 0, "b", 0, 1)){
				filtered.add(entry);
			}
		}
		oReturn.count = filtered.size();
		oReturn.values = filtered;
		return oReturn;
	}
}
