/*
 * Closes the insufficient-funds alert, leaving the user on the confirm screen.
 */
package com.cyvafen.mfsapp.core;

import android.view.View;

class InsufficientFundsClickListener implements View.OnClickListener
{
	final TransactionConfirmFragment	owner;
	
	InsufficientFundsClickListener(TransactionConfirmFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		owner.dismissAlert();
	}
};
