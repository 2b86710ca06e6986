/*
 * Click handler that makes its detail fragment open the phone dialer for the pin shown.
 */
package com.cyvafen.mfsapp.maps;

import android.view.View;

class DialClickListener implements View.OnClickListener{
	final PinDetailFragment owner;  
    DialClickListener(PinDetailFragment owner){
            this.owner = owner;
    }
	@Override
	public void onClick(View v) {
		this.owner.openDialer();
	}

}
