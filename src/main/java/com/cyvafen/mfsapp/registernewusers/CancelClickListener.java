/*
 * Closes the confirm fragment's alert when its button is clicked, which leaves the user on the
 * same screen.
 */
package com.cyvafen.mfsapp.registernewusers;

import android.view.View;

class CancelClickListener implements View.OnClickListener {

    final RegisterNewUsersConfirmFragment fragment;

    CancelClickListener(RegisterNewUsersConfirmFragment fragment )
    {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view)
    {
        fragment.dismissAlert();
    }
}
