/*
 * Click handler for the phone screen's retry alert; a click only dismisses that alert on the
 * owning fragment.
 */
package com.cyvafen.mfsapp.registration;

import android.view.View;

class PhoneCommitClickListener implements View.OnClickListener {

	final PhoneInputFragment owner;
	
	PhoneCommitClickListener(final PhoneInputFragment owner) {
		
		this.owner = owner;
		
	}
	
	@Override
	public void onClick(View view) {
		owner.dismissAlert();
		
	}

}
