package com.cyvafen.mfsapp.registration;

import com.cyvafen.mfsapp.account.ChangePincodeFragment;

/**
 * Once the PIN has changed, the login fragment opens the login screen or signs in silently.
 */
class LoginCompleteListener implements ChangePincodeFragment.PinChangeListener {
	final GuidCallback parent;
	final com.cyvafen.mfsapp.login.LoginCheckFragment loginFragment;

	LoginCompleteListener(GuidCallback parent, com.cyvafen.mfsapp.login.LoginCheckFragment loginFragment) {
		this.parent = parent;
		this.loginFragment = loginFragment;
	}

	@Override
	public void onPinChanged() {
		loginFragment.openLoginOrSignIn();
	}
}
