/*
 * OK button handler for the promo popup: a tap just dismisses it, the same as the close icon.
 */
package com.cyvafen.mfsapp.dialog;

import android.view.View;

class WhatsNewOkClickListener implements View.OnClickListener {
    final WhatsNewPopupDialogFragment dialog;

    WhatsNewOkClickListener(WhatsNewPopupDialogFragment dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
