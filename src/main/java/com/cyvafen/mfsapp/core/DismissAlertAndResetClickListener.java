package com.cyvafen.mfsapp.core;

import android.view.View;

/**
 * Closes the alert, then logs the session out and shows the login through logoutAndShowLogin.
 */
class DismissAlertAndResetClickListener implements View.OnClickListener {

	final ResultAwareFragment fragment;

	DismissAlertAndResetClickListener(ResultAwareFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View view) {
		fragment.dismissAlert();
		fragment.logoutAndShowLogin();
	}
}
