/*
 * Handles a cancelled change-PIN dialog by dismissing it and then finishing the fragment's
 * activity, but only while the fragment is still attached to one.
 */
package com.cyvafen.mfsapp.core;

import android.content.DialogInterface;

class DialogCancelListener implements DialogInterface.OnCancelListener {
    final ResultAwareFragment fragment;

    DialogCancelListener(ResultAwareFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        dialog.dismiss();
        // Finish the activity.
        if (fragment.getActivity() != null) {
            fragment.getActivity().finish();
        }
    }
}
