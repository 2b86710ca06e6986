/*
 * Leaves the code step: it restarts SMS listening, removes the REQUEST_GUID preference so
 * ConfirmCodeFragment.onStart no longer falls back to it, and pops the fragment back stack.
 */
package com.cyvafen.mfsapp.registration;

import android.view.View;

import com.cyvafen.mfsapp.core.AppPrefs;

class StartRegistrationClickListener implements View.OnClickListener {
	final ConfirmCodeFragment fragment;

	StartRegistrationClickListener(ConfirmCodeFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {

		SmsCodeManager.getInstance().startListening(null);

		AppPrefs.getPreferences().edit()
				.remove("REQUEST_GUID").commit();

		fragment.getActivity().getSupportFragmentManager()
				.popBackStack();

	}
}
