/*
 * Success alert button handler that dismisses the alert and then leaves the payment screen.
 */
package com.cyvafen.mfsapp.interestpayment;

import android.view.View;

class RetryClickListener implements View.OnClickListener {
	final InterestPaymentFragment fragment;

	RetryClickListener(InterestPaymentFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.dismissAlert();
		fragment.navigateBack();
	}
}
