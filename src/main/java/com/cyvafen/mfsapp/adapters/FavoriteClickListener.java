/*
 * Click handler for a row's star. For an entry marked favorite, it asks for confirmation through
 * the adapter's DialogHelper before removal. For any other entry, it marks it favorite and turns
 * the star blue.
 */
package com.cyvafen.mfsapp.adapters;

import com.cyvafen.mfsapp.R;
import android.view.View;


class FavoriteClickListener implements View.OnClickListener {
	
	final FavoriteBankAdapter adapter;
	final BankFavoriteEntry entry;
	final FavoriteBankAdapter.FavoriteViewHolder holder;
	
	FavoriteClickListener(FavoriteBankAdapter adapter, BankFavoriteEntry entry, FavoriteBankAdapter.FavoriteViewHolder holder) {
		this.adapter = adapter;
		this.entry = entry;
		this.holder = holder;
	}

	@Override
	public void onClick(View arg0) {
		// adapter.dialog must be set through setDialog before any star click, or this dereferences
		// null.
		if(entry.getFavorite()){
			 	adapter.dialog.showYesNoDialog(R.string.dear_customer, R.string.favorites_delete,
					 true, new DeleteConfirmListener(FavoriteClickListener.this));
		} else {//add
			// This changes only the in-memory flag and the star image; the entry is not added to
			// the favorites list or saved.
			entry.setFavorite(true);
			holder.starView.setImageResource(R.drawable.favorite_star_blue);
				
		}
	}

}
