/*
 * Handles the role lookup started by validateProfile. A GetRoleResponse whose category equals the
 * expected role builds the registration steps. A different category shows a wrong-profile dialog,
 * and a request error shows a try-again dialog. The button of either dialog opens the user type
 * screen through WrongProfileClickListener.
 */
package com.cyvafen.mfsapp.registration;

import com.cyvafen.mfsapp.R;
import com.cyvafen.mfsapp.api.ApiRequestManager;
import com.cyvafen.mfsapp.api.BaseRequest;
import com.cyvafen.mfsapp.api.GetRoleResponse;
import com.cyvafen.mfsapp.api.RequestContext;
import com.cyvafen.mfsapp.dialog.OkDialogFragment;

class ProfileCheckCallback implements ApiRequestManager.ResponseListener {
	final MsfRegisterDeviceActivity activity;
	/**
	 * Role chosen before registration; it is compared with equals, so a null category never
	 * matches and letter case must agree.
	 */
	final String expectedValue;

	ProfileCheckCallback(MsfRegisterDeviceActivity activity, String expectedValue) {
		this.activity = activity;
		this.expectedValue = expectedValue;
	}

	@Override
	public void onResponseReceived(ApiRequestManager requestManager, RequestContext response) {

		// Any other response type is ignored, and the steps are never built. A request error
		// offers the user type screen, from which the check runs again.
		if (response instanceof GetRoleResponse) {
			if (expectedValue.equals(((GetRoleResponse)response).getCategory())) {
				activity.setupSteps();
			} else {
				// The steps stay unbuilt; the dialog's button leads to the user type screen, where
				// another role can be picked.
				final OkDialogFragment dialog = new OkDialogFragment();
				dialog.setDialogTitle(activity.getString(R.string.wrong_profile_title));
				dialog.setMessage(activity.getString(R.string.wrong_profile_message));
				dialog.setClickListener(new WrongProfileClickListener(ProfileCheckCallback.this));
				dialog.show(activity.getSupportFragmentManager(), "");
			}
		}
	}

	@Override
	public void onRequestError(ApiRequestManager requestManager,BaseRequest originalRequest) {
		// Same dialog flow as a wrong profile, but with the generic try-again texts.
		final OkDialogFragment dialog = new OkDialogFragment();
		dialog.setDialogTitle(activity.getString(R.string.error_generic_try_again_title));
		dialog.setMessage(activity.getString(R.string.error_generic_try_again_message));
		dialog.setClickListener(new WrongProfileClickListener(ProfileCheckCallback.this));
		dialog.show(activity.getSupportFragmentManager(), "");
	}
}
