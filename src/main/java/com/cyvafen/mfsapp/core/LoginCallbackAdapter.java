/*
 * Runs when the login check finishes. It clears the fragment's loginShown flag, resumes its paused
 * request queue and hides progress, and if shouldRefresh is set it turns progress on and calls
 * performAction again.
 */
package com.cyvafen.mfsapp.core;

import com.cyvafen.mfsapp.login.LoginCheckFragment;

class LoginCallbackAdapter implements LoginCheckFragment.OnLoginCheckDoneListener {

	final ResultAwareFragment fragment;

	LoginCallbackAdapter(ResultAwareFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onLoginCheckDone() {
		fragment.loginShown = false;
		((ResultAwareFragment) fragment).requestQueue.setPaused(false);
		fragment.hideProgress();
		if (fragment.shouldRefresh) {
			fragment.setShowProgress(true);
			fragment.performAction();
		}
	}
}
