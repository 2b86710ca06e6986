/*
 * Handles the button of the deny alert on the cash-in detail screen: it closes the alert first and
 * then navigates back.
 */
package com.cyvafen.mfsapp.cashin.confirmation;

import android.view.View;

class DenyClickListener implements View.OnClickListener {
	
	final CashInConfirmationDetailFragment fragment;
	
	DenyClickListener(CashInConfirmationDetailFragment fragment){
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.dismissAlert();
		fragment.navigateBack();
	}
}
