/*
 * Login-completion listener for BackupRetryLoginClickListener. It clears the fragment's expired
 * flag, unpauses the request manager and hides progress, and it reloads the transactions when
 * shouldRefresh is set.
 */
package com.cyvafen.mfsapp.cashout2;

import com.cyvafen.mfsapp.login.LoginCheckFragment;

class BackupLoginCallback implements LoginCheckFragment.OnLoginCheckDoneListener {
	
    final BackupRetryLoginClickListener clickListener;
    
	
	BackupLoginCallback(BackupRetryLoginClickListener retryLoginClickListener) {
		
		this.clickListener = retryLoginClickListener;
	}


	@Override
	public void onLoginCheckDone() {
		// Clearing the flag lets the timer runnables reload again.
		this.clickListener.fragment.sessionExpired = false;
		this.clickListener.request.setPaused(false);
		this.clickListener.fragment.hideProgress();
		if (this.clickListener.fragment.shouldRefresh) {
			this.clickListener.fragment.setShowProgress(true);
			this.clickListener.fragment.refreshTransactions();
		}
    }
}
