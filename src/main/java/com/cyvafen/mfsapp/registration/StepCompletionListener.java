/*
 * Moves the registration on when a step reports completion. While a step remains, it shows the
 * next one. After the last step it adds a LoginCheckFragment without a container; that fragment's
 * done callback finishes the activity and its PIN-change callback opens login or signs in.
 */
package com.cyvafen.mfsapp.registration;

import com.cyvafen.mfsapp.R;
import android.os.Bundle;

import com.cyvafen.mfsapp.core.ResultAwareFragment;
import com.cyvafen.mfsapp.login.LoginCheckFragment;

class StepCompletionListener implements ResultAwareFragment.BundleListener {
	final MsfRegisterDeviceActivity activity;

	StepCompletionListener(MsfRegisterDeviceActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onBundle(Bundle bundle) {
		
		// currentStepIndex returns -1 when no step is showing; in that case the first step is
		// shown.
		if (activity.currentStepIndex() < activity.steps.length - 1) {
			
			activity.showStep(activity.steps[activity.currentStepIndex() + 1]);
			
			// Index 2 is the security question step, which exists only when the security question
			// parameter is on.
			if (activity.currentStepIndex() + 1 == 2) {				
				activity.titleView.setText(R.string.register_device_title_question);
				activity.subTitleView.setText(R.string.register_device_subtitle_question);
			}
			
			return;
		}
		
		LoginCheckFragment loginFragment = new LoginCheckFragment();
		loginFragment.setListener(new LoginFinishListener(this));
		loginFragment.setFinishCallback(new LoginReadyListener(this, loginFragment));
		activity.getSupportFragmentManager().beginTransaction().add(loginFragment, null).commit();
		
	}
}
