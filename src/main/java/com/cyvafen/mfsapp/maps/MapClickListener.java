/*
 * Click handler that makes its detail fragment open the map for the shown pin.
 */
package com.cyvafen.mfsapp.maps;

import android.view.View;

class MapClickListener implements View.OnClickListener {
	final PinDetailFragment owner;

	MapClickListener(PinDetailFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		this.owner.openMap();
	}

}
