package com.cyvafen.mfsapp.registration;

import android.view.View;

import com.cyvafen.mfsapp.ui.UserTypeActivity;

/**
 * Opens the user type screen so a different role can be picked. Built from the phone step, it
 * first finishes the current activity.
 */
class WrongProfileClickListener implements View.OnClickListener {
	final ProfileCheckCallback parent;

	/**
	 * Set only by the phone step constructor; null when built from the profile check.
	 */
	final PhoneInputFragment owner;

	WrongProfileClickListener(ProfileCheckCallback parent) {
		this.parent = parent;
		this.owner = null;
	}

	WrongProfileClickListener(final PhoneInputFragment owner) {
		
		this.parent = null;
		this.owner = owner;
		
	}

	@Override
	public void onClick(View v) {

		if (owner != null) {
			owner.getActivity().finish();
			// getActivity() is called after finish(); this works only while the fragment is still
			// attached.
			owner.startActivity(UserTypeActivity.createIntent(owner.getActivity()));
			return;
		}

		parent.activity.startActivity(UserTypeActivity.createIntent(parent.activity));

	}
}
