/*
 * Button handler for the PIN-changed alert: it closes the alert, goes back, and then notifies the
 * fragment's PinChangeListener if one is set.
 */
package com.cyvafen.mfsapp.account;

import android.view.View;

class ChangePincodeClickListener implements View.OnClickListener {
    final ChangePincodeFragment owner;

    ChangePincodeClickListener(ChangePincodeFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.dismissAlert();
        owner.navigateBack();
        if(owner.listener!=null)
            owner.listener.onPinChanged();

    }
}
