/*
 * Posted to the UI thread by FinishOnUiClickListener; it dismisses that listener's fragment's
 * alert, then finishes the host activity.
 */
package com.cyvafen.mfsapp.core;

class DismissAndFinishRunnable implements Runnable {

    final FinishOnUiClickListener clickListener;

    DismissAndFinishRunnable(FinishOnUiClickListener clickListener) {
		this.clickListener = clickListener;
    }

    @Override
    public void run() {
        clickListener.fragment.dismissAlert();
        clickListener.fragment.getActivity().finish();
    }
}
