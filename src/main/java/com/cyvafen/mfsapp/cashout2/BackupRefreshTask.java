/*
 * A timer task whose run, called on the timer thread, posts a BackupRefreshRunnable to the
 * fragment's handler, so the reload runs on the handler's thread.
 */
package com.cyvafen.mfsapp.cashout2;

import java.util.TimerTask;

class BackupRefreshTask extends TimerTask {
    final CashOutConfirmationFragment fragment;                          
	
	BackupRefreshTask(CashOutConfirmationFragment fragment){
        this.fragment = fragment;
    }

	@Override
	public void run() {
		this.fragment.handler.post(new BackupRefreshRunnable(this));
	}
			
}
