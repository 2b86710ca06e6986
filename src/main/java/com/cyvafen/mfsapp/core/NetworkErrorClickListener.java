/*
 * Click handler for the alert built by handleNetworkError; pressing it only calls dismissAlert on
 * the owning fragment.
 */
package com.cyvafen.mfsapp.core;

import android.view.View;

class NetworkErrorClickListener implements View.OnClickListener {
    final ResultAwareFragment fragment;

    NetworkErrorClickListener(ResultAwareFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.dismissAlert();
    }
}
