/*
 * Click handler that only calls dismissAlert on the fragment it was constructed with, when its
 * view is pressed.
 */
package com.cyvafen.mfsapp.core;

import android.view.View;

class ReloadClickListener implements View.OnClickListener {
    final ResultAwareFragment fragment;

    ReloadClickListener(ResultAwareFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.dismissAlert();
    }
}
