/*
 * Confirm handler for the PIN dialog, passing the typed PIN to the interest payment fragment.
 */
package com.cyvafen.mfsapp.interestpayment;

import android.view.View;

class ConfirmClickListener implements View.OnClickListener {
	final InterestPaymentFragment fragment;

	ConfirmClickListener(InterestPaymentFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.pin = fragment.payDialog.getPinInput().getText().toString();
		fragment.payDialog.getDialog().hide();
		// This is set before performAction so that onRequestStart posts the payment instead of
		// fetching the options again.
		fragment.pendingAction = InterestPaymentFragment.REQUEST_PIN;
		fragment.performAction();
	}
}
