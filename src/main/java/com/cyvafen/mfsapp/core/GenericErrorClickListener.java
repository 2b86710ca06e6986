/*
 * Click handler for the alert built by handleErrorMessage; pressing it only calls dismissAlert on
 * the owning fragment.
 */
package com.cyvafen.mfsapp.core;

import android.view.View;

class GenericErrorClickListener implements View.OnClickListener {
    final ResultAwareFragment fragment;

    GenericErrorClickListener(ResultAwareFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.dismissAlert();
    }
}
