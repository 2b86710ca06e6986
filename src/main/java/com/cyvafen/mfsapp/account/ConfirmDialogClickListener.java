/*
 * Handles the buttons of the PIN confirmation dialog. The next button stores the typed PIN, hides
 * the dialog and starts deregistration, and any other button dismisses the dialog and leaves the
 * screen.
 */
package com.cyvafen.mfsapp.account;

import android.view.View;

import com.cyvafen.mfsapp.R;

class ConfirmDialogClickListener implements View.OnClickListener {
    final DeregisterDeviceFragment owner;

    ConfirmDialogClickListener(DeregisterDeviceFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.button_pincode_next) {
            // The PIN must be stored before performAction, because onRequestStart reads it.
            owner.pincode = owner.confirmDialog3.getPinInput().getText().toString();
            owner.confirmDialog3.getDialog().hide();
            owner.performAction();

        } else {
            owner.confirmDialog3.dismiss();
           owner.navigateBack();
        }
    }
}
