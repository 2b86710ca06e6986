/*
 * Resets the device to unregistered and sends the user to device registration. It dismisses the
 * alert, starts SMS code listening with no callback, deletes the stored validated GUID and clears
 * the registered flag. It then opens MsfRegisterDeviceActivity and finishes the login activity so
 * Back does not return to it.
 */
package com.cyvafen.mfsapp.login;

import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;

import com.cyvafen.mfsapp.core.AppPrefs;
import com.cyvafen.mfsapp.registration.MsfRegisterDeviceActivity;
import com.cyvafen.mfsapp.registration.SmsCodeManager;

/* package */ class DeviceResetClickListener implements View.OnClickListener {
    final LoginFragment fragment;

    /* package */ DeviceResetClickListener(LoginFragment fragment) {
        this.fragment = fragment;

    }

    @Override
    public void onClick(View v) {
        this.fragment.dismissAlert();

        SharedPreferences prefs = AppPrefs.getPreferences();
        SmsCodeManager.getInstance().startListening( null );
        if ( prefs.contains("VALIDATED_GUID") ) {
            // commit() writes synchronously, so the GUID is already removed when registration
            // starts.
            prefs.edit().remove("VALIDATED_GUID").commit();
        }
        AppPrefs.setDeviceRegistered( false );
        Intent intent = new Intent( this.fragment.getActivity(), MsfRegisterDeviceActivity.class);

        this.fragment.startActivity(intent);
        this.fragment.getActivity().finish();
    }

}
