/*
 * Sends one HTTP exchange's URL, payload slot, status code, start and end times and body to the
 * tracker's recordHttpTransaction on its own thread, with zero for data sent and received.
 * RequestTask fills the payload slot with the HTTP method and uses status 444 for an empty 200
 * reply.
 */
package com.cyvafen.mfsapp.api;

import com.cyvafen.mfsapp.core.NewRelicTracker;

class ResponseLogTask implements Runnable {
    final BaseRequest.RequestTask task;
    final String url;
    final String payload;
    final int statusCode;
    final long startTime;
    final long endTime;
    final String responseBody;

    ResponseLogTask(final BaseRequest.RequestTask task, final String url, final String payload, final int statusCode, final long startTime, final long endTime, final String responseBody) {
        this.task =task;
        this.url = url;
        this.payload = payload;
        this.statusCode = statusCode;
        this.startTime = startTime;
        this.endTime = endTime;
        this.responseBody = responseBody;
    }

    @Override
    public void run() {
        NewRelicTracker.recordHttpTransaction(url, payload, statusCode, startTime, endTime, 0, 0, responseBody);
    }
}
