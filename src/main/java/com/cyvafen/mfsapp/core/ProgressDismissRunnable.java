/*
 * Holds a fragment, a request manager and a request. When run, it first hides the fragment's
 * progress dialog, then passes the manager and request to the fragment's handleNetworkError.
 */
package com.cyvafen.mfsapp.core;

import com.cyvafen.mfsapp.api.ApiRequestManager;
import com.cyvafen.mfsapp.api.BaseRequest;

class ProgressDismissRunnable implements Runnable {

	final ResultAwareFragment fragment;
	final ApiRequestManager request;
	final BaseRequest response;

	ProgressDismissRunnable(ResultAwareFragment fragment,
			ApiRequestManager request, BaseRequest response) {
		this.fragment = fragment;
		this.request = request;
		this.response = response;
	}

	@Override
	public void run() {
		fragment.hideProgress();
		fragment.handleNetworkError(request, response);
	}
}
