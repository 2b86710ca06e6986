package com.cyvafen.mfsapp.dialog;

import android.view.View;

/*
 * Listener use by the Yes Button inside the Yes No Dialog
 *
 */
class YesClickListener implements View.OnClickListener {

    /**
     * Reports true to the listener, if any, before dismissing.
     */
    final YesNoDialogFragment2 dialog;

    YesClickListener(YesNoDialogFragment2 dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(final View view) {
        if (dialog.listener != null) {
            dialog.listener.onAnswer(true);
        }
        dialog.dismiss();
    }

}
