/*
 * Close icon handler for the promo popup: a tap just dismisses it.
 */
package com.cyvafen.mfsapp.dialog;

import android.view.View;

class WhatsNewCloseClickListener implements View.OnClickListener {
    final WhatsNewPopupDialogFragment dialog;

    WhatsNewCloseClickListener(WhatsNewPopupDialogFragment dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
