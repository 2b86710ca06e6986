/*
 * Handles Next in the cancel PIN dialog: stores the typed PIN on VoucherDetailsFragment, hides the
 * dialog and sends the request with actionType set to ACTION_CANCEL_CODE.
 */
package com.cyvafen.mfsapp.ad;

import android.view.View;

class PinEntryClickListener implements View.OnClickListener {
    final CancelConfirmListener confirm;

    PinEntryClickListener(CancelConfirmListener confirm) {
        this.confirm = confirm;
    }

    @Override
    public void onClick(View v) {
        confirm.fragment.pin = confirm.fragment.pinDialog.getPinInput().getText().toString();
        confirm.fragment.pinDialog.getDialog().hide();
        confirm.fragment.actionType = confirm.fragment.ACTION_CANCEL_CODE;
        confirm.fragment.performAction();
    }
}
