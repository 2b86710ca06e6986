/*
 * Filter that ignores its constraint and shows a copy of the full bank catalogue, leaving
 * favorites mode.
 */
package com.cyvafen.mfsapp.adapters;

import android.widget.Filter;

import java.util.ArrayList;

class ResetFilter extends Filter {
	
	final FavoriteBankAdapter adapter;
	
	ResetFilter(FavoriteBankAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	protected FilterResults performFiltering(CharSequence arg0) {
		final FilterResults oReturn = new FilterResults();
		// A copy, so displayedBanks never aliases banks after this filter runs.
		oReturn.values = new ArrayList<BankFavoriteEntry>(FavoriteBankAdapter.banks);
		oReturn.count = FavoriteBankAdapter.banks.size();
		return oReturn;
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void publishResults(CharSequence arg0, FilterResults arg1) {
		// Replaces the reference rather than refilling it, unlike ShowAllFilter.
		FavoriteBankAdapter.displayedBanks = (ArrayList<BankFavoriteEntry>)arg1.values;
		// Stars and descriptions are hidden in the next redraw.
		adapter.showingFavorites = false;
		
		if(arg1.count == 0){
			adapter.notifyDataSetInvalidated();
		}else{
			adapter.notifyDataSetChanged();
		}
	}

}
