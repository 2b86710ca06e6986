/*
 * Records a successful OTP verification on the UI thread. It removes the waiting-code flag, stores
 * the guid as validated, marks the device registered and, for an AuthenticateResponse, keeps the
 * session token. It then tells the activity that the step is done.
 */
package com.cyvafen.mfsapp.registration;

import android.content.SharedPreferences;

import com.cyvafen.mfsapp.api.AuthenticateResponse;
import com.cyvafen.mfsapp.api.RequestContext;
import com.cyvafen.mfsapp.app.MfsApp;
import com.cyvafen.mfsapp.core.AppPrefs;
import com.cyvafen.mfsapp.model.Parameters;

class RegistrationSuccessRunnable implements Runnable {
	final ConfirmCodeFragment fragment;
	final RequestContext response;

	RegistrationSuccessRunnable(ConfirmCodeFragment fragment, RequestContext response) {
		this.fragment = fragment;
		this.response = response;
	}

	@Override
	public void run() {

		// Without a security question this is the last step, so progress is shown while the login
		// check that follows runs.
		if (!Parameters.getDefault().isShowSecurityQuestion()) {
			fragment.setShowProgress(false);
			fragment.showProgress();
		}

		SharedPreferences.Editor edit = AppPrefs.getPreferences()
				.edit();

		if (AppPrefs
				.getPreferences().contains(
						"WAITING_REGISTRATION_CODE")) {

			edit.remove("WAITING_REGISTRATION_CODE");

		}

		edit.commit();

		AppPrefs.setValidatedGuid(fragment.guid);
		AppPrefs.setDeviceRegistered(true);
		// The verification opened a session; the security question step sends its token.
		if (response instanceof AuthenticateResponse) {
			MfsApp.getInstance().setSessionToken(((AuthenticateResponse) response).getSessionToken());
		}

		fragment.notifyDone();
		// On a non-zero status, progress is hidden 3000 ms later through DelayedStepRunnable
		// posted on the fragment view's handler; on status 0 it is left to the next step.
		if (response.getStatusCode() != 0) {
			fragment.getView()
					.getHandler().postDelayed(new DelayedStepRunnable(this), 3000);
		}

	}
}
