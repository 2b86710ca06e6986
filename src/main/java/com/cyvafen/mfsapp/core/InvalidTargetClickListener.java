/*
 * Closes the invalid-target alert shown for status 4, leaving the user on the screen.
 */
package com.cyvafen.mfsapp.core;

import android.view.View;

class InvalidTargetClickListener implements View.OnClickListener
{
	final TransactionConfirmFragment	owner;
	
	InvalidTargetClickListener(TransactionConfirmFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		owner.dismissAlert();
	}
};
