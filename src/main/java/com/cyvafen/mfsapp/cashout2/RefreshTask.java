/*
 * Timer task that posts a RefreshRunnable to the fragment's handler, moving each periodic reload
 * off the timer thread.
 */
package com.cyvafen.mfsapp.cashout2;

import java.util.TimerTask;

class RefreshTask extends TimerTask {
    final CashOutConfirmationFragment fragment;
                                    
	
	RefreshTask(CashOutConfirmationFragment fragment){
        this.fragment = fragment;
    }

	@Override
	public void run() {
		this.fragment.handler.post(new RefreshRunnable(this));
	}
			
}
