/*
 * On click, posts a DismissAndFinishRunnable to the activity's UI thread, which closes the alert
 * and then finishes the activity.
 */
package com.cyvafen.mfsapp.core;

import android.view.View;

class FinishOnUiClickListener implements View.OnClickListener {

    final ResultAwareFragment fragment;

    FinishOnUiClickListener(ResultAwareFragment fragment) {
		this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.getActivity().runOnUiThread(new DismissAndFinishRunnable(this));
    }
}
