/*
 * Click handler for the invalid-subscriber alert: it only dismisses the alert and leaves the
 * deposit form as it was.
 */
package com.cyvafen.mfsapp.deposit;

import android.view.View;

class DepositNextClickListener implements View.OnClickListener {
    final DepositMoneyFragment fragment;

    DepositNextClickListener(DepositMoneyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.dismissAlert();
    }
}
