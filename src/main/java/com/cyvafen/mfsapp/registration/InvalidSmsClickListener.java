/*
 * Button action of the invalid-SMS alert: it only closes the alert and leaves the entered fields
 * unchanged.
 */
package com.cyvafen.mfsapp.registration;

import android.view.View;

class InvalidSmsClickListener implements View.OnClickListener {
	final ConfirmCodeFragment fragment;

	InvalidSmsClickListener(ConfirmCodeFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.dismissAlert();
	}
}
