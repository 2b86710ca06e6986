/*
 * Runnable for a list tap: it stores the pin at the tapped position as the list fragment's
 * selection, then opens the detail screen.
 */
package com.cyvafen.mfsapp.maps;

import com.cyvafen.mfsapp.model.maps.Pin;

class ItemClickRunnable implements Runnable {
	final int position;
	final PinListFragment parent;
	ItemClickRunnable(PinListFragment parent, int position){
		this.parent = parent;
		this.position = position;
	}
	@Override
	public void run() {					
		parent.selectedPin = (Pin) parent.pins.get(position);
		parent.openDetailFragment();
	}
}
