/*
 * Click handler that only closes the owning confirm fragment's alert.
 */
package com.cyvafen.mfsapp.core;

import android.view.View;

class DismissClickListener implements View.OnClickListener
{
	final TransactionConfirmFragment	owner;
	
	DismissClickListener(TransactionConfirmFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		owner.dismissAlert();
	}
};
