/*
 * Click handler for the payment success alert: it closes the alert first, then leaves the confirm
 * screen by navigating back.
 */
package com.cyvafen.mfsapp.merchantpayment;

import android.view.View;

class ConfirmClickListener implements View.OnClickListener {

    final MerchantPaymentConfirmFragment fragment;

    ConfirmClickListener(MerchantPaymentConfirmFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.dismissAlert();
        fragment.navigateBack();
    }
}
