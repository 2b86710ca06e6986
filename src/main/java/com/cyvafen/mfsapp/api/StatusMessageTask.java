/*
 * Sends one request's URL, status code and full response body to the analytics tracker as a single
 * event text, on its own thread. For example, status 404 gives "Request to: <url> Status Code:404
 * Response: <body>". Exceptions are logged, not thrown.
 */
package com.cyvafen.mfsapp.api;

import android.content.Context;

import com.cyvafen.mfsapp.app.MfsApp;
import com.cyvafen.mfsapp.core.AnalyticsTracker;
import com.cyvafen.mfsapp.utils.Logger;

class StatusMessageTask implements Runnable {
    final BaseRequest.RequestTask task;
    final String url;
    final int statusCode;
    final String responseBody;

    StatusMessageTask(final BaseRequest.RequestTask task, final String url,
                      final int statusCode, final String responseBody) {
        this.task =task;
        this.url = url;
        this.statusCode = statusCode;
        this.responseBody = responseBody;
    }

    @Override
    public void run() {
        try {
            final String statusMessage = String.format("Request to: %1$s Status Code:%2$s Response: %3$s",
                    url, statusCode, responseBody);
            final Context applicationContext = MfsApp.getInstance().getApplicationContext();
            AnalyticsTracker.trackEvent(applicationContext, statusMessage);
        }
        catch (Exception e) {
            Logger.error(e.getMessage(), e);
        }
    }
}
