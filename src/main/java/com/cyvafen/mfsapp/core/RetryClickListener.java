/*
 * Click handler for the warning alert from ResponseRunnable's code 12 path; it reaches the
 * fragment through the runnable's owner and dismisses its alert.
 */
package com.cyvafen.mfsapp.core;

import android.view.View;

class RetryClickListener implements View.OnClickListener {
    final ResponseRunnable parent;

    RetryClickListener(ResponseRunnable parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(View v) {
        parent.owner.dismissAlert();
    }
}
