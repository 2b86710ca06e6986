package com.cyvafen.mfsapp.core;

import android.view.View;

/**
 * Closes the alert, then lets the fragment reset its state through onAlertDismissed.
 */
class DismissAlertAndResetClickListener implements View.OnClickListener {

	final ResultAwareFragment fragment;

	DismissAlertAndResetClickListener(ResultAwareFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View view) {
		fragment.dismissAlert();
		fragment.onAlertDismissed();
	}
}
