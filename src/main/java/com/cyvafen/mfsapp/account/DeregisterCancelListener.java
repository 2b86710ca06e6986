/*
 * Button handler for the deregistration retry alert: it dismisses the alert and leaves the
 * deregistration screen.
 */
package com.cyvafen.mfsapp.account;

import android.view.View;

class DeregisterCancelListener implements View.OnClickListener {
    final DeregisterDeviceFragment owner;

    DeregisterCancelListener(DeregisterDeviceFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.dismissAlert();
        owner.navigateBack();
    }
}
