/*
 * Dismisses the security question alert, reports the step as done to the activity, then shows
 * progress with setShowProgress(false), as RegistrationSuccessRunnable also does.
 */
package com.cyvafen.mfsapp.registration;

import android.view.View;

class SubmitClickListener implements View.OnClickListener {
	final SecurityQuestionFragment fragment;

	SubmitClickListener(SecurityQuestionFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.dismissAlert();
		fragment.notifyDone();

		fragment.setShowProgress(false);
		fragment.showProgress();
	}
}
