/*
 * On click, finishes the given fragment's host activity directly, without dismissing its alert
 * first.
 */
package com.cyvafen.mfsapp.core;

import android.view.View;

class FinishActivityClickListener implements View.OnClickListener {

	final ResultAwareFragment fragment;

	FinishActivityClickListener(ResultAwareFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View view) {
		fragment.getActivity().finish();
	}
}
