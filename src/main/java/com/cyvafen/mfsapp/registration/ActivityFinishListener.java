/*
 * Finishes the registration activity held by the given GuidCallback once the login check reports
 * that it is done.
 */
package com.cyvafen.mfsapp.registration;

import com.cyvafen.mfsapp.login.LoginCheckFragment;

class ActivityFinishListener implements LoginCheckFragment.OnLoginCheckDoneListener {
	final GuidCallback parent;

	ActivityFinishListener(GuidCallback parent) {
		this.parent = parent;
	}

	@Override
	public void onLoginCheckDone() {
		parent.activity.finish();
	}
}
