/*
 * Plain stand-in for com.google.android.gms.common.GoogleApiAvailability (Google Play services), an
 * outside library that can't run here: the real one checks for the Google Play services app, which
 * this host lacks. The location and maps stand-ins beside it serve those APIs themselves, so they
 * are always reported available. Only the members the app calls, under the real API's names.
 */
package com.google.android.gms.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public class GoogleApiAvailability {

    private static final GoogleApiAvailability INSTANCE = new GoogleApiAvailability();

    GoogleApiAvailability() {
    }

    public static GoogleApiAvailability getInstance() {
        return INSTANCE;
    }

    public int isGooglePlayServicesAvailable(Context context) {
        return ConnectionResult.SUCCESS;
    }

    /**
     * Shows a dialog for an error code and returns true; for SUCCESS there is nothing to show and
     * it returns false, as the real one does.
     */
    public boolean showErrorDialogFragment(Activity activity, int errorCode, int requestCode,
            DialogInterface.OnCancelListener cancelListener) {
        if (errorCode == ConnectionResult.SUCCESS) {
            return false;
        }
        // The real dialog offers to install or update Play services; this shows only the code.
        new AlertDialog.Builder(activity)
                .setMessage(new ConnectionResult(errorCode).toString())
                .setOnCancelListener(cancelListener)
                .show();
        return true;
    }
}
