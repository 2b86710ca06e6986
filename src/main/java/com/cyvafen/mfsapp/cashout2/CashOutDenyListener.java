/*
 * Button listener for the cash-out deny dialog: it closes the alert and then navigates the
 * fragment back.
 */
package com.cyvafen.mfsapp.cashout2;

import android.view.View;

class CashOutDenyListener implements View.OnClickListener {

	final CashOutConfirmationFragment2 fragment;

	CashOutDenyListener(CashOutConfirmationFragment2 cashOutConfirmationFragment) {
		this.fragment = cashOutConfirmationFragment;
	}

	@Override
	public void onClick(View v) {
		fragment.dismissAlert();
		 
		fragment.navigateBack();
	}
}
