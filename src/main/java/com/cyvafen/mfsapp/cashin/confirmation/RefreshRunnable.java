/*
 * Runs the cash-in list's performAction on the handler's thread when RefreshTask posts it.
 */
package com.cyvafen.mfsapp.cashin.confirmation;

class RefreshRunnable implements Runnable {

	final RefreshTask task;

	RefreshRunnable(RefreshTask task) {
		this.task = task;
	}

	@Override
	public void run() {
		task.fragment.performAction();
	}
}
