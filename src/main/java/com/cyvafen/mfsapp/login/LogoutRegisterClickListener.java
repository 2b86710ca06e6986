/*
 * Handles the button of the account-deregistered alert. It dismisses the alert, starts SMS code
 * listening with no callback, removes the stored validated GUID and marks the device unregistered.
 * It then opens MsfRegisterDeviceActivity and finishes the login activity. Removing the GUID also
 * brings the terms checkbox back on the next login form.
 */
package com.cyvafen.mfsapp.login;

import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;

import com.cyvafen.mfsapp.core.AppPrefs;
import com.cyvafen.mfsapp.registration.MsfRegisterDeviceActivity;
import com.cyvafen.mfsapp.registration.SmsCodeManager;

/* package */ class LogoutRegisterClickListener implements View.OnClickListener {
    final LoginFragment fragment;

    /* package */ LogoutRegisterClickListener(LoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        this.fragment.dismissAlert();
        SharedPreferences prefs = AppPrefs.getPreferences();
        SmsCodeManager.getInstance().startListening( null );
        if ( prefs.contains("VALIDATED_GUID") ) {
            prefs.edit().remove("VALIDATED_GUID").commit();
        }
        AppPrefs.setDeviceRegistered( false );
        Intent intent = new Intent( this.fragment.getActivity(), MsfRegisterDeviceActivity.class);
        this.fragment.startActivity(intent);
        this.fragment.getActivity().finish();

    }

}
