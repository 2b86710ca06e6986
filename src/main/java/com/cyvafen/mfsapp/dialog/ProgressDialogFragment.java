/*
 * Shows a loading spinner with the app's loading message that the user cannot cancel and that
 * never finishes on its own. Cancellation is turned off twice: once on the fragment in onCreate
 * and once on the dialog itself.
 */
package com.cyvafen.mfsapp.dialog;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import com.cyvafen.mfsapp.R;

public class ProgressDialogFragment extends DialogFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setCancelable(false);
    }

    @SuppressWarnings("deprecation")
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Below Jelly Bean the dialog is built with the app's Dialog style, and on newer versions
        // with the platform default theme. Apart from that, both branches set the same message and
        // the same flags.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            ProgressDialog dlg = new ProgressDialog(getActivity(), R.style.Dialog);
            dlg.setMessage(getString(R.string.dialog_loading_msg));
            dlg.setIndeterminate(true);
            dlg.setCancelable(false);
            return dlg;
        } else {
            ProgressDialog dlg = new ProgressDialog(getActivity());
            dlg.setMessage(getString(R.string.dialog_loading_msg));
            dlg.setIndeterminate(true);
            dlg.setCancelable(false);
            return dlg;
        }
    }
}
