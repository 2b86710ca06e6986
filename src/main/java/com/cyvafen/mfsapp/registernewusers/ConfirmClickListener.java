/*
 * Handles the success alert's button by closing the alert and then navigating the confirm fragment
 * back.
 */
package com.cyvafen.mfsapp.registernewusers;

import android.view.View;

class ConfirmClickListener implements View.OnClickListener {

    final RegisterNewUsersConfirmFragment fragment;

    ConfirmClickListener(RegisterNewUsersConfirmFragment fragment )
    {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view)
    {
        fragment.dismissAlert();
        fragment.navigateBack();
    }
}
