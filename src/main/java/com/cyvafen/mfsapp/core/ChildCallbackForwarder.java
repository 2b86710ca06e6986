/*
 * Forwards a completed PIN change to the finish callback of the fragment held by the given cancel
 * listener, and does nothing when that callback is unset.
 */
package com.cyvafen.mfsapp.core;

import com.cyvafen.mfsapp.account.ChangePincodeFragment;

class ChildCallbackForwarder implements ChangePincodeFragment.PinChangeListener {
    final DialogCancelListener cancelListener;

    ChildCallbackForwarder(DialogCancelListener cancelListener) {
        this.cancelListener = cancelListener;
    }

    @Override
    public void onPinChanged() {
        if (cancelListener.fragment.getFinishCallback() != null) {
            cancelListener.fragment.getFinishCallback().onPinChanged();
        }
    }
}
