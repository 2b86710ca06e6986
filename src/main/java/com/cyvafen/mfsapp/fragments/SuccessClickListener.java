/*
 * After the successful deposit alert, dismisses the alert and then leaves the confirmation screen.
 */
package com.cyvafen.mfsapp.fragments;

import android.view.View;

class SuccessClickListener implements View.OnClickListener {
	final PaymentCallback callback;

	SuccessClickListener(PaymentCallback callback) {
		this.callback = callback;
	}

	@Override
	public void onClick(View v) {
		callback.fragment.dismissAlert();
		callback.fragment.navigateBack();

	}
}
