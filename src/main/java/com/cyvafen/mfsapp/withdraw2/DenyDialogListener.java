/*
 * Handles the button of the cash-out denial alert: it closes the alert first, then leaves the
 * confirmation screen.
 */
package com.cyvafen.mfsapp.withdraw2;

import android.view.View;

class DenyDialogListener implements View.OnClickListener {
    final WithDrawVoucherConfirmFragment fragment;

    DenyDialogListener(WithDrawVoucherConfirmFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.dismissAlert();
        fragment.navigateBack();
    }
}
