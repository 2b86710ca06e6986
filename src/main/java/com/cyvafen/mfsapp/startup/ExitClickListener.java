/*
 * Alert button handler that closes the hosting activity when the app version is not supported.
 */
package com.cyvafen.mfsapp.startup;

import android.view.View;

class ExitClickListener implements View.OnClickListener {
	final SplashFragment fragment;

	ExitClickListener(SplashFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.getActivity().finish();
	}
}
