package com.cyvafen.mfsapp.core;

import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;

import com.cyvafen.mfsapp.model.Parameters;
import com.cyvafen.mfsapp.registration.MsfRegisterDeviceActivity;
import com.cyvafen.mfsapp.registration.SmsCodeManager;
import com.cyvafen.mfsapp.startup.MsfSplashActivity;
import com.cyvafen.mfsapp.ui.UserTypeActivity;

/**
 * Ends the session: clears the stored validation id, marks the device unregistered, then restarts
 * at the splash or registration screen and finishes the current activity.
 */
class LogoutClickListener implements View.OnClickListener {

	final ResultAwareFragment fragment;

	LogoutClickListener(ResultAwareFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View view) {

		fragment.dismissAlert();
		SharedPreferences prefs = AppPrefs.getPreferences();
		// Passing null stops any listener from receiving SMS codes after logout.
		SmsCodeManager.getInstance().startListening(null);

		if(prefs.contains("VALIDATED_GUID")) {
			prefs.edit().remove("VALIDATED_GUID").commit();
		}

		AppPrefs.setDeviceRegistered(false);
		Intent i = null;
		// With header enrichment the flow restarts at the splash screen; otherwise it goes
		// straight to device registration, which starts with the choice of the role.
		if(Parameters.getDefault().isHeaderEnrichmentEnabled()) {
			i = new Intent(fragment.getActivity(), MsfSplashActivity.class);

		} else {
			i = new Intent(fragment.getActivity(), UserTypeActivity.class);

		}
		
		fragment.startActivity(i);
		fragment.getActivity().finish();
	}

}
