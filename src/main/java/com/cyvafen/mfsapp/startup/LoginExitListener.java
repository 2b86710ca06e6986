/*
 * Finishes the hosting activity once the login check reports it is done.
 */
package com.cyvafen.mfsapp.startup;

import com.cyvafen.mfsapp.login.LoginCheckFragment;

class LoginExitListener implements LoginCheckFragment.OnLoginCheckDoneListener {
	final SplashFragment fragment;

	LoginExitListener(SplashFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onLoginCheckDone() {
		fragment.getActivity().finish();
	}
}
