package com.cyvafen.mfsapp.registration;

import android.view.View;

import com.cyvafen.mfsapp.ui.UserTypeActivity;

/**
 * Opens the user type screen so a different role can be picked.
 */
class WrongProfileClickListener implements View.OnClickListener {
	final ProfileCheckCallback parent;

	WrongProfileClickListener(ProfileCheckCallback parent) {
		this.parent = parent;
	}

	@Override
	public void onClick(View v) {

		parent.activity.startActivity(UserTypeActivity.createIntent(parent.activity));

	}
}
