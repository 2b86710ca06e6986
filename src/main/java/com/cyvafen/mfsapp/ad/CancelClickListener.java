/*
 * Forwards a click on the voucher details Cancel button to VoucherDetailsFragment.onCancelClicked,
 * which asks for confirmation.
 */
package com.cyvafen.mfsapp.ad;

import android.view.View;

class CancelClickListener implements View.OnClickListener {
    final VoucherDetailsFragment fragment;

    CancelClickListener(VoucherDetailsFragment fragment) {

        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.onCancelClicked();
    }
}
