/*
 * Alert button handler for the top-up confirm screen that only closes the alert, so the user stays
 * on that screen.
 */
package com.cyvafen.mfsapp.topup;

import android.view.View;

class ConfirmCancelClickListener implements View.OnClickListener {

    final TopupConfirmFragment fragment;
    ConfirmCancelClickListener(TopupConfirmFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        this.fragment.dismissAlert();
    }

}
