/*
 * Handles the answer to the cancel confirmation dialog and starts a cancel request on
 * VoucherDetailsFragment. A "no" does nothing. A "yes" either sends the request at once or first
 * opens a PIN dialog whose Next button, through PinEntryClickListener, stores the PIN and sends
 * the request.
 */
package com.cyvafen.mfsapp.ad;

import android.os.Build;

import com.cyvafen.mfsapp.R;
import com.cyvafen.mfsapp.dialog.PincodeDialogFragment;
import com.cyvafen.mfsapp.dialog.YesNoDialogFragment2;
import com.cyvafen.mfsapp.model.Parameters;

class CancelConfirmListener implements YesNoDialogFragment2.YesNoListener {
    final VoucherDetailsFragment fragment;

    CancelConfirmListener(VoucherDetailsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAnswer(boolean answer) {
        if (answer) {

            // The PIN is skipped only when login is required and PINs are not asked on
            // transactions; the request then goes out with pin left unchanged.
            if ((Parameters.getDefault().isLoginRequired()) && (!Parameters.getDefault().isAskPinOnTransactions())) {
                fragment.actionType = fragment.ACTION_CANCEL_CODE;
                fragment.performAction();

            } else {
                fragment.pinDialog = new PincodeDialogFragment();
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                    fragment.pinDialog.setStyle(0, R.style.DialogOk);
                } else {
                    fragment.pinDialog.setStyle(0, R.style.CommonDialog);
                }
                fragment.pinDialog.setTargetFragment(fragment, 1);
                fragment.pinDialog.show(fragment.getActivity().getSupportFragmentManager(), null);

                fragment.pinDialog.setNextClickListener(new PinEntryClickListener(this));
            }

        }
    }
}
