/*
 * Handles the button on the send success alert by dismissing the alert on the owning result
 * fragment and then navigating that fragment back.
 */
package com.cyvafen.mfsapp.remittance;

import android.view.View;

class SendConfirmClickListener implements View.OnClickListener {
    final RemittanceSendResultFragment fragment;

    SendConfirmClickListener(RemittanceSendResultFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.dismissAlert();
        fragment.navigateBack();
    }
}
