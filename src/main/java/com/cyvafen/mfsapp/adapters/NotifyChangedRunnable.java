/*
 * Refreshes the adapter when run; FavoriteBankAdapter posts it to its handler after a logo
 * download.
 */
package com.cyvafen.mfsapp.adapters;

class NotifyChangedRunnable implements Runnable {
	
	final FavoriteBankAdapter adapter;

	NotifyChangedRunnable(FavoriteBankAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void run() {
		adapter.notifyDataSetChanged();		
	}
}
