/*
 * Shows the forgot-PIN help as a plain alert dialog. Its content comes entirely from a layout,
 * styled with the Holo dialog theme with no action bar.
 */
package com.cyvafen.mfsapp.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.ContextThemeWrapper;

import com.cyvafen.mfsapp.R;

public class ForgotPincodeDialogFragment extends DialogFragment {
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        ContextThemeWrapper theme =  new ContextThemeWrapper(getActivity(), android.R.style.Theme_Holo_Dialog_NoActionBar);
        AlertDialog.Builder builder = new AlertDialog.Builder(theme);
        // No title or buttons are added to the builder, so everything shown comes from this
        // layout.
        builder.setView(getActivity().getLayoutInflater().inflate(R.layout.dialog_forgot_pincode, null));
        return builder.create();
    }
}
