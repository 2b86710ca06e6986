/*
 * Closes the PIN dialog without notifying the callback or the target fragment.
 */
package com.cyvafen.mfsapp.dialog;

import android.view.View;

class PincodeCancelClickListener implements View.OnClickListener {
    final PincodeDialogFragment dialog;

    PincodeCancelClickListener(PincodeDialogFragment dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
