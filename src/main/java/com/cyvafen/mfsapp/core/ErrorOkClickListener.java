/*
 * Click handler for the invalid-credentials alert; pressing its button only calls dismissAlert on
 * the owning fragment.
 */
package com.cyvafen.mfsapp.core;

import android.view.View;

class ErrorOkClickListener implements View.OnClickListener {
    final ResultAwareFragment fragment;

    ErrorOkClickListener(ResultAwareFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.dismissAlert();
    }
}
