/*
 * Alert button handler for the confirm fragment's success alert: it dismisses the alert, then
 * opens device registration, which finishes the current activity.
 */
package com.cyvafen.mfsapp.selfregistration;

import android.view.View;

class ConfirmButtonClickListener implements View.OnClickListener {

    final SelfRegisterConfirmFragment fragment;

    ConfirmButtonClickListener(SelfRegisterConfirmFragment fragment ){
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view){
        fragment.dismissAlert();
        fragment.openDeviceRegistration();
    }
}
