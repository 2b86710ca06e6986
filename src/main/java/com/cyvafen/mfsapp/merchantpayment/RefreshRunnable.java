/*
 * Runs on the fragment's handler and starts a new request through the list fragment's
 * performAction.
 */
package com.cyvafen.mfsapp.merchantpayment;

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
