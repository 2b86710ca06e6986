package com.cyvafen.mfsapp.registration;

import com.cyvafen.mfsapp.account.ChangePincodeFragment;
import com.cyvafen.mfsapp.login.LoginCheckFragment;

/**
 * After a PIN change, delegates to the login fragment, which logs out and shows the login screen.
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
		loginFragment.logoutAndShowLogin();
	}
}
