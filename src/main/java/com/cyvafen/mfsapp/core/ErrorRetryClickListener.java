/*
 * Click handler for the retry alert that handleDefaultError shows; pressing it only calls
 * dismissAlert on the owning fragment.
 */
package com.cyvafen.mfsapp.core;

import android.view.View;

class ErrorRetryClickListener implements View.OnClickListener {
    final ResultAwareFragment fragment;

    ErrorRetryClickListener(ResultAwareFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.dismissAlert();
    }
}
