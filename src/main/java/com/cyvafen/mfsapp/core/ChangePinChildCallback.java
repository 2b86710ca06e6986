package com.cyvafen.mfsapp.core;

import com.cyvafen.mfsapp.account.ChangePincodeFragment;

/**
 * Forwards a completed PIN change from the dialog's child to the owner's finish callback. It does
 * nothing if none is set, or if the dialog was recreated without its owner.
 */
class ChangePinChildCallback implements ChangePincodeFragment.PinChangeListener {
    final ChangePinDialog dialog;

    ChangePinChildCallback(ChangePinDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onPinChanged() {
        ResultAwareFragment parent = dialog.fragment;
        if (parent != null && parent.getFinishCallback() != null) {
            parent.getFinishCallback().onPinChanged();
        }
    }
}
