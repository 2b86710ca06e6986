/*
 * Receives the header-enrichment result for the registration activity. An error shows a token
 * error dialog whose button restarts from the splash screen. Success checks the chosen role
 * through validateProfile, and test mode builds the steps directly without a role check.
 */
package com.cyvafen.mfsapp.registration;

import android.text.TextUtils;

import com.cyvafen.mfsapp.dialog.OkDialogFragment;
import com.cyvafen.mfsapp.headerenrichment.HeaderEnrichmentHelper;
import com.cyvafen.mfsapp.utils.Logger;

class ValidationListener implements HeaderEnrichmentHelper.HeaderEnrichmentCallback {
	final MsfRegisterDeviceActivity activity;

	ValidationListener(MsfRegisterDeviceActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onError(int errorCode) {

		Logger.debug("HE error "+errorCode);

		OkDialogFragment dialog = new OkDialogFragment();
		HeaderEnrichmentHelper.showTokenError(activity, dialog, new RestartSplashClickListener(ValidationListener.this, dialog));

	}

	@Override
	public void onSuccess() {

		Logger.debug("HE SUCESS VALIDATION, app will continue to register process");

		// When the intent carried no role, nothing follows here and the steps are not built.
		if(!TextUtils.isEmpty(activity.userRole))
			activity.validateProfile(activity.userRole);
	}

	@Override
	public void onTestMode() {

		Logger.debug("HE SUCCESS TESTING VALIDATION, app will continue to register process");

		activity.setupSteps();
	}


}
