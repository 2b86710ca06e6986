/*
 * Handles the answer to the resend confirmation dialog; only a "yes" acts. It follows the cancel
 * flow but sets actionType to 0, which handleResponse treats as a resend, and wires the PIN dialog
 * to ResendPinClickListener.
 */
package com.cyvafen.mfsapp.ad;

import android.os.Build;

import com.cyvafen.mfsapp.R;
import com.cyvafen.mfsapp.dialog.PincodeDialogFragment;
import com.cyvafen.mfsapp.dialog.YesNoDialogFragment2;
import com.cyvafen.mfsapp.model.Parameters;

class ResendConfirmListener implements YesNoDialogFragment2.YesNoListener {

    final VoucherDetailsFragment fragment;


    ResendConfirmListener(VoucherDetailsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAnswer(boolean answer) {

        if (answer) {
            if ((Parameters.getDefault().isLoginRequired()) && (!Parameters.getDefault().isAskPinOnTransactions())) {
                fragment.actionType = 0;
                fragment.performAction();

            } else {
                fragment.pinDialog = new PincodeDialogFragment();
                // A style is applied only below Jelly Bean; on later versions the dialog keeps its
                // default style.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                    fragment.pinDialog.setStyle(0, R.style.DialogOk);
                }

                fragment.pinDialog.setTargetFragment(fragment, 1);
                fragment.pinDialog.show(fragment.getActivity().getSupportFragmentManager(), null);
                fragment.pinDialog.setNextClickListener(new ResendPinClickListener(this));
            }
        }
    }
}
