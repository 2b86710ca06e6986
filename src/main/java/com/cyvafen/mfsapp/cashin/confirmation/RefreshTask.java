/*
 * Runs on the Timer thread at each tick and only posts a RefreshRunnable, so the refresh itself
 * happens on the fragment handler's thread.
 */
package com.cyvafen.mfsapp.cashin.confirmation;

import java.util.TimerTask;

class RefreshTask extends TimerTask{

	final CashInConfirmationFragment fragment;

	RefreshTask(CashInConfirmationFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		fragment.handler.post(new RefreshRunnable(this));
	}

}
