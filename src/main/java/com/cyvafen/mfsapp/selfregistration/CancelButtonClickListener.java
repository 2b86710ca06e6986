/*
 * Alert button handler for the confirm fragment's invalid-SIM alert: it dismisses the alert, then
 * finishes the hosting activity.
 */
package com.cyvafen.mfsapp.selfregistration;

import android.view.View;

class CancelButtonClickListener implements View.OnClickListener {

    final SelfRegisterConfirmFragment fragment;

    CancelButtonClickListener(SelfRegisterConfirmFragment fragment ){
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view){
        fragment.dismissAlert();
        fragment.getActivity().finish();
    }
}
