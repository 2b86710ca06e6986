/*
 * Forwards a click to performAction on the voucher confirmation fragment it was built with.
 */
package com.cyvafen.mfsapp.withdraw2;

import android.view.View;

class ConfirmClickListener implements View.OnClickListener {
    final WithDrawVoucherConfirmFragment fragment;

    ConfirmClickListener(WithDrawVoucherConfirmFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.performAction();
    }
}
