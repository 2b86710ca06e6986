/*
 * Click listener whose only effect is to dismiss the alert of the given fragment.
 */
package com.cyvafen.mfsapp.core;

import android.view.View;

class DismissAlertClickListener implements View.OnClickListener {

	final ResultAwareFragment fragment;

	DismissAlertClickListener(ResultAwareFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View view) {
		fragment.dismissAlert();
	}
}
