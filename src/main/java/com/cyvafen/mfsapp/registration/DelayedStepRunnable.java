/*
 * Hides the confirm fragment's progress; RegistrationSuccessRunnable posts it with a 3000 ms delay
 * after a non-zero status.
 */
package com.cyvafen.mfsapp.registration;

class DelayedStepRunnable implements Runnable {
	final RegistrationSuccessRunnable parent;

	DelayedStepRunnable(RegistrationSuccessRunnable parent) {
		this.parent = parent;
	}

	@Override
	public void run() {

		parent.fragment.hideProgress();

	}
}
