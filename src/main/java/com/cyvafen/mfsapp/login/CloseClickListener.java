/*
 * Closes the invalid-credentials alert that LoginFragment shows, leaving the form open for another
 * try.
 */
package com.cyvafen.mfsapp.login;

import android.view.View;

/* package */ class CloseClickListener implements View.OnClickListener {
    final LoginFragment fragment;

    /* package */ CloseClickListener(LoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        this.fragment.dismissAlert();
    }
}
