/*
 * Button listener for the session-expired alert. It dismisses the alert and, when the fragment has
 * an activity and sessionExpired is set, adds a LoginCheckFragment on the back stack. Its
 * BackupLoginCallback resumes the fragment after login.
 */
package com.cyvafen.mfsapp.cashout2;

import android.view.View;

import com.cyvafen.mfsapp.api.ApiRequestManager;
import com.cyvafen.mfsapp.login.LoginCheckFragment;
import com.cyvafen.mfsapp.utils.Logger;

class BackupRetryLoginClickListener implements View.OnClickListener {

   final CashOutConfirmationFragment fragment;
   final ApiRequestManager request;
    
	BackupRetryLoginClickListener(CashOutConfirmationFragment fragment, ApiRequestManager request){
		this.fragment = fragment; 
		this.request = request;
	}
	
	@Override
	public void onClick(View v) {
		this.fragment.dismissAlert();
		
		LoginCheckFragment dialog = new LoginCheckFragment();
		dialog.setFromSession(true);
		
		dialog.setListener(new BackupLoginCallback(this));
		
		// The flag is read after dismissAlert. dismissAlert does not navigate back while
		// sessionExpired is set, so the fragment is still attached here.
		boolean showingDialog = this.fragment.sessionExpired;
		
		if (this.fragment.getActivity() != null & showingDialog) {
			Logger.debug("Going to login manager");
		    this.fragment.getActivity().getSupportFragmentManager().beginTransaction().add(dialog, "Login").addToBackStack("").commit();
		    this.fragment.sessionExpired = true;
		}
	}
	


}
