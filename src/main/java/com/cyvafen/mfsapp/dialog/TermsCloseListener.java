package com.cyvafen.mfsapp.dialog;

import android.view.View;

/*
* Listener use by the Button inside the terms and conditions message
*
*/
class TermsCloseListener implements View.OnClickListener {

    /**
     * Closes the terms dialog when its OK button is tapped.
     */
    final TermsDialogFragment fragment;

    TermsCloseListener(TermsDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(final View view) {
        fragment.dismiss();
    }

}
