/*
 * Links a details page back to its PendingVouchersFragment: a voucher action is passed on to
 * onVoucherCancelled without the voucher argument.
 */
package com.cyvafen.mfsapp.ad;

import com.cyvafen.mfsapp.model.PendingVouchers;

class VoucherCancelListener implements VoucherDetailsFragment.VoucherActionListener {
    final PendingVouchersFragment fragment;

    VoucherCancelListener(PendingVouchersFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onVoucherAction(PendingVouchers pendingVouchers) {
        fragment.onVoucherCancelled();
    }
}
