/*
 * Closes the invalid-PIN alert shown for status 1, leaving the user on the screen.
 */
package com.cyvafen.mfsapp.core;

import android.view.View;

class InvalidPinClickListener implements View.OnClickListener
{
	final TransactionConfirmFragment	owner;
	
	InvalidPinClickListener(TransactionConfirmFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		owner.dismissAlert();
	}
};
