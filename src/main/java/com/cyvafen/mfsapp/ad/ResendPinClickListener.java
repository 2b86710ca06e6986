/*
 * Handles Next in the resend PIN dialog: stores the typed PIN on VoucherDetailsFragment, hides the
 * dialog and sends the request with actionType 0, the resend case.
 */
package com.cyvafen.mfsapp.ad;

import android.view.View;

class ResendPinClickListener implements View.OnClickListener {
    final ResendConfirmListener confirm;

    ResendPinClickListener(ResendConfirmListener confirm) {
        this.confirm = confirm;
    }

    @Override
    public void onClick(View v) {
        confirm.fragment.pin = confirm.fragment.pinDialog.getPinInput().getText().toString();
        confirm.fragment.pinDialog.getDialog().hide();
        confirm.fragment.actionType = 0;
        confirm.fragment.performAction();
    }
}
