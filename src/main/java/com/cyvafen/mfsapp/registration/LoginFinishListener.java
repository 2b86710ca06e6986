/*
 * Finishes the registration activity when the login check, added after the last step, reports that
 * it is done.
 */
package com.cyvafen.mfsapp.registration;

import com.cyvafen.mfsapp.login.LoginCheckFragment;

class LoginFinishListener implements LoginCheckFragment.OnLoginCheckDoneListener {
	final StepCompletionListener parent;

	LoginFinishListener(StepCompletionListener parent) {
		this.parent = parent;
	}

	@Override
	public void onLoginCheckDone() {
		parent.activity.finish();
	}
}
