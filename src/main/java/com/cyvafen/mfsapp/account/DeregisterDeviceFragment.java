/*
 * Removes this device's registration after the user confirms with a PIN. On first creation it
 * shows a PincodeDialogFragment. That dialog's next button stores the PIN in the pincode field and
 * starts the request, and its other button leaves the screen. The request carries the session
 * token, the stored validated GUID and that PIN. On success it clears local registration state and
 * restarts at the device registration activity; on a default error it shows a retry alert.
 */
package com.cyvafen.mfsapp.account;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.cyvafen.mfsapp.R;
import com.cyvafen.mfsapp.api.ApiRequestManager;
import com.cyvafen.mfsapp.api.RequestContext;
import com.cyvafen.mfsapp.app.MfsApp;
import com.cyvafen.mfsapp.core.AppPrefs;
import com.cyvafen.mfsapp.core.ResultAwareFragment;
import com.cyvafen.mfsapp.dialog.PincodeDialogFragment;
import com.cyvafen.mfsapp.registration.MsfRegisterDeviceActivity;
import com.cyvafen.mfsapp.registration.SmsCodeManager;
import com.cyvafen.mfsapp.utils.Logger;

public class DeregisterDeviceFragment extends ResultAwareFragment {


    /**
     * Request code used when this fragment is set as the dialog's target fragment.
     */
    protected static final int REQUEST_CODE_CONFIRM = 1;
    /**
     * The same tag shows the dialog and finds it again after the fragment is recreated.
     */
    private static final String CONFIRM_DIALOG_TAG = "confirm_deregister";
    /**
     * Package-visible so ConfirmDialogClickListener can read the PIN and hide or dismiss the
     * dialog.
     */
    PincodeDialogFragment confirmDialog3;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.deregister_device_detail, null);
        // Only a fresh creation shows the dialog, because after a state restore the fragment
        // manager already holds one, and showing again would add a second dialog.
        if (savedInstanceState == null) {
            showDeregisterDialog();
        } else {
            // The restored dialog lost its listener, so it is given a new one.
            confirmDialog3 = (PincodeDialogFragment) getActivity().getSupportFragmentManager().findFragmentByTag(CONFIRM_DIALOG_TAG);
            if (confirmDialog3 != null) {
                confirmDialog3.setNextClickListener(new ConfirmDialogClickListener(this));
            }
        }
        return v;
    }


    /**
     * Filled in by ConfirmDialogClickListener before performAction and read by onRequestStart; it
     * stays empty until then.
     */
    String pincode = "";

   protected void showDeregisterDialog() {

        confirmDialog3 = new PincodeDialogFragment();

        // Devices below API level 16 get a different dialog style.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            confirmDialog3.setStyle(0, R.style.DialogOk);
        } else {
            confirmDialog3.setStyle(0, R.style.CommonDialog);
        }
        confirmDialog3.setDialogTitle(getResources().getString(R.string.please_confirm_you_want_to_delete_device_title));
        confirmDialog3.setPromptText(getResources().getString(R.string.please_confirm_you_want_to_delete_this_device_message));
        confirmDialog3.setTargetFragment(DeregisterDeviceFragment.this, REQUEST_CODE_CONFIRM);
        confirmDialog3.setNextClickListener(new ConfirmDialogClickListener(this));
        confirmDialog3.show(getActivity().getSupportFragmentManager(), CONFIRM_DIALOG_TAG);


        }



    @Override
    public boolean isBalanceVisible() {
        return true;
    }

    @Override
    public boolean isBackHandled() {
        return true;
    }


    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onBundleReceived(Bundle bundle) {

    }

    @Override
    protected void onRequestStart(ApiRequestManager apiRequestManager) {


        apiRequestManager.deactivateGuidUnencrypted(MfsApp.getInstance().getSessionToken(),

                AppPrefs.getValidatedGuid(""),
                pincode,

                true);
    }

    @Override
    public void handleResponse(ApiRequestManager apiRequestManager, RequestContext responseContext) {
        // On success the toast appears first, and local state is then reset before the screen is
        // left.
        Toast.makeText(getActivity(), R.string.device_successfully_deleted, Toast.LENGTH_SHORT).show();


        SharedPreferences preferences = AppPrefs.getPreferences();

        SmsCodeManager.getInstance().startListening(null);
        // The key is removed only if it is present; commit writes synchronously, so the removal is
        // stored before the new activity starts.
        if (preferences.contains("VALIDATED_GUID")) {
            preferences.edit().remove("VALIDATED_GUID").commit();
        }
        AppPrefs.setDeviceRegistered(false);

        Intent intent = new Intent(getActivity(), MsfRegisterDeviceActivity.class);


        Logger.debug("Deregistered " + AppPrefs.getValidatedGuid(null) + " " +
                AppPrefs.isDeviceRegistered(false));
        // Starting the registration activity and finishing this one together leave no way back
        // into the deregistered session.
        startActivity(intent);
        getActivity().finish();


    }

    @Override
    protected boolean isActionValid() {
        return false;
    }

    @Override
    public void onResponseReceived(ApiRequestManager apiRequestManager, RequestContext responseContext) {
        super.onResponseReceived(apiRequestManager,responseContext);
    }

    @Override
    public void handleDefaultError(ApiRequestManager apiRequestManager, RequestContext responseContext) {
        // The retry alert is handed DeregisterCancelListener, which dismisses it and goes back.
        showRetryAlert(new DeregisterCancelListener(this));

    }
}
