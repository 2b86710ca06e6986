package com.cyvafen.mfsapp.dialog;

import android.view.View;

/*
 * Listener use by the No Button inside the Yes No Dialog
 *
 */
class NoClickListener implements View.OnClickListener {

    /**
     * Reports false to the listener, if any, before dismissing.
     */
    final YesNoDialogFragment2 dialog;

    NoClickListener(YesNoDialogFragment2 dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(final View view) {
        if (dialog.listener != null) {
            dialog.listener.onAnswer(false);
        }
        dialog.dismiss();
    }

}
