/*
 * Login-completion listener for RetryLoginClickListener. It clears sessionExpired, unpauses the
 * request manager and hides progress, and it reloads the transactions when the fragment's
 * shouldRefresh is set.
 */
package com.cyvafen.mfsapp.cashout2;

import com.cyvafen.mfsapp.login.LoginCheckFragment;

class LoginCallback implements LoginCheckFragment.OnLoginCheckDoneListener {
	
    final RetryLoginClickListener clickListener;
    
	
	LoginCallback(RetryLoginClickListener retryLoginClickListener) {
		
		this.clickListener = retryLoginClickListener;
	}


	@Override
	public void onLoginCheckDone() {
		this.clickListener.fragment.sessionExpired = false;
		this.clickListener.request.setPaused(false);
		this.clickListener.fragment.hideProgress();
		if (this.clickListener.fragment.shouldRefresh) {
			this.clickListener.fragment.setShowProgress(true);
			this.clickListener.fragment.refreshTransactions();
		}
    }
}
