/*
 * Sends one failed request's URL, the text passed as payload (RequestTask passes the HTTP method),
 * and the exception to the tracker's recordNetworkFailure. The two numeric arguments are zero.
 */
package com.cyvafen.mfsapp.api;

import com.cyvafen.mfsapp.core.NewRelicTracker;

class ErrorLogTask implements Runnable {
    final BaseRequest.RequestTask task;
    final String url;
    final String payload;
    final Exception exception;

    ErrorLogTask(final BaseRequest.RequestTask task, final String url, final String payload,  final Exception e) {
        this.task =task;
        this.url = url;
        this.payload = payload;
        this.exception = e;
    }

    @Override
    public void run() {
        NewRelicTracker.recordNetworkFailure(url, payload, 0, exception, 0);
    }
}
