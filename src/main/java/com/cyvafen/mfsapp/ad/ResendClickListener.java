/*
 * Forwards a click on the voucher details Resend button to VoucherDetailsFragment.onResendClicked,
 * which asks for confirmation.
 */
package com.cyvafen.mfsapp.ad;

import android.view.View;

class ResendClickListener implements View.OnClickListener {
    final VoucherDetailsFragment fragment;

    ResendClickListener(VoucherDetailsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.onResendClicked();
    }
}
