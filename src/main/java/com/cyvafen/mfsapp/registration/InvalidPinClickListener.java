/*
 * Button action of the invalid-PIN alert: it only closes the alert and leaves the entered fields
 * unchanged.
 */
package com.cyvafen.mfsapp.registration;

import android.view.View;

class InvalidPinClickListener implements View.OnClickListener {
	final ConfirmCodeFragment fragment;

	InvalidPinClickListener(ConfirmCodeFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.dismissAlert();
	}
}
