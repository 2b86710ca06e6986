package com.cyvafen.mfsapp.registration;

import com.cyvafen.mfsapp.account.ChangePincodeFragment;
import com.cyvafen.mfsapp.login.LoginCheckFragment;

/**
 * After a PIN change, delegates to the login fragment, which opens the login screen or signs in
 * silently.
 */
class LoginReadyListener implements ChangePincodeFragment.PinChangeListener {
	final StepCompletionListener parent;
	final LoginCheckFragment loginFragment;

	LoginReadyListener(StepCompletionListener parent, LoginCheckFragment loginFragment) {
		this.parent = parent;
		this.loginFragment = loginFragment;
	}

	@Override
	public void onPinChanged() {
		loginFragment.openLoginOrSignIn();
	}
}
