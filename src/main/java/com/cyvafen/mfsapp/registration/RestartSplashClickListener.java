/*
 * Dismisses the header-enrichment error dialog, starts the splash activity and finishes the
 * registration activity, so the app's startup runs again.
 */
package com.cyvafen.mfsapp.registration;

import android.content.Intent;
import android.view.View;

import com.cyvafen.mfsapp.dialog.OkDialogFragment;
import com.cyvafen.mfsapp.startup.MsfSplashActivity;

class RestartSplashClickListener implements View.OnClickListener {
	final ValidationListener listener;
	final OkDialogFragment dialog;

	RestartSplashClickListener(ValidationListener listener, OkDialogFragment dialog) {

		this.listener = listener;
		this.dialog = dialog;

	}

	@Override
	public void onClick(View v) {

		dialog.dismiss();

		Intent intent = new Intent(listener.activity, MsfSplashActivity.class);

		listener.activity.startActivity(intent);
		// Finishing after startActivity takes the registration screen off the back stack, so a
		// back press from the splash screen cannot return to it.
		listener.activity.finish();

	}
}
