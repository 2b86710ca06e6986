/*
 * Dismisses the expired-SMS alert, clears the code, the PIN and the terms, then sends a back key
 * down and up to the activity.
 */
package com.cyvafen.mfsapp.registration;

import android.view.KeyEvent;
import android.view.View;

class ExpiredSmsClickListener implements View.OnClickListener {
	final ConfirmCodeFragment fragment;

	ExpiredSmsClickListener(ConfirmCodeFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.dismissAlert();

		fragment.receivedCodeInput.setText("");
		fragment.pinInput.setText("");
		fragment.termsView.setChecked(false);

		// A back press reaches the activity's onBackPressed, which finishes it.
		fragment.getActivity().dispatchKeyEvent(
				new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		fragment.getActivity().dispatchKeyEvent(
				new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
	}
}
