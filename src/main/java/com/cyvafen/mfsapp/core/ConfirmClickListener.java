/*
 * Closes the confirm fragment's alert and then navigates back; handleResponse attaches it to the
 * success alert.
 */
package com.cyvafen.mfsapp.core;

import android.view.View;

class ConfirmClickListener implements View.OnClickListener
{
	final TransactionConfirmFragment	owner;
	
	ConfirmClickListener(TransactionConfirmFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		owner.dismissAlert();
		owner.navigateBack();
	}
};
