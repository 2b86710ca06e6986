package com.cyvafen.mfsapp.registration;

import android.view.View;

import com.cyvafen.mfsapp.ui.UserTypeActivity;

/**
 * Finishes the current activity, then starts role selection so the user can choose another
 * profile.
 */
class WrongProfileClickListener implements View.OnClickListener {

	final PhoneInputFragment owner;
	
	WrongProfileClickListener(final PhoneInputFragment owner) {
		
		this.owner = owner;
		
	}
	
	@Override
	public void onClick(View view) {
        owner.getActivity().finish();
        // getActivity() is called after finish(); this works only while the fragment is still
        // attached.
        owner.startActivity(UserTypeActivity.createIntent(owner.getActivity()));
	}

}
