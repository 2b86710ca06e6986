/*
 * Timer task that runs on the timer's background thread and only posts a RefreshRunnable to the
 * fragment's handler, so the request starts there.
 */
package com.cyvafen.mfsapp.merchantpayment;

import java.util.TimerTask;

class RefreshTask extends TimerTask {

    final MerchantPaymentListFragment fragment;

    RefreshTask(MerchantPaymentListFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.handler.post(new RefreshRunnable(this));
    }
}
