/*
 * Validates the PIN when the dialog's next button is pressed. It then reports the PIN through the
 * dialog's callback or, failing that, through onActivityResult on its target fragment.
 */
package com.cyvafen.mfsapp.dialog;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;

import com.cyvafen.mfsapp.R;

class PincodeConfirmClickListener implements View.OnClickListener {
    final PincodeDialogFragment dialog;

    PincodeConfirmClickListener(PincodeDialogFragment dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // Three outcomes. An empty field only shows a hint. A wrong length or non-digit PIN is
        // cleared and flagged. A valid PIN is reported.
        if (dialog.pinInput.getText().length() == 0) {
            dialog.pinInput.setErrorConfiguration(
                    R.string.please_enter_your_pincode,
                    R.drawable.ico_phone_error
            );
        } else if (!dialog.pinInput.hasFullPinLength() || !dialog.pinInput.isNumericDataOnly2()) {
            dialog.pinInput.setText("");
            dialog.pinInput.setErrorConfiguration(
                    R.string.error_invalid_pin_message,
                    R.drawable.ico_key_error
            );
        } else {
            // The extra next listener runs first, before the dialog is dismissed and before the
            // PIN is handed over.
            if (dialog.nextClickListener != null) {
                dialog.nextClickListener.onClick(v);
            }

            // A callback takes priority over the target fragment. The dialog is dismissed before
            // the callback runs.
            if (dialog.callback != null) {
                dialog.dismiss();
                dialog.callback.onPincodeEntered(dialog.pinInput.getText().toString());
            } else {
                // Without a callback or a target fragment, a valid PIN only runs the next listener
                // and the dialog stays open.
                Fragment caller = dialog.getTargetFragment();
                if (caller != null) {
                    Intent resultIntent = new Intent();
                    resultIntent.putExtra(PincodeDialogFragment.PINCODE_EXTRA, dialog.pinInput.getText().toString());
                    dialog.dismiss();
                    // The PIN goes in the PINCODE_EXTRA string extra, with RESULT_OK and the
                    // request code given to setTargetFragment.
                    caller.onActivityResult(
                            dialog.getTargetRequestCode(),
                            Activity.RESULT_OK,
                            resultIntent
                    );
                }
            }
        }
    }
}
