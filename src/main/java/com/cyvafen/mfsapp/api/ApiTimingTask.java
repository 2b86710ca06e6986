/*
 * Turns a request URL into a timing label and reports the elapsed request time to the analytics
 * tracker under the "services" category. BaseRequest.RequestTask creates one of these for each
 * network call and starts it on its own thread. Any exception is logged, not thrown.
 */
package com.cyvafen.mfsapp.api;

import android.content.Context;

import com.cyvafen.mfsapp.app.MfsApp;
import com.cyvafen.mfsapp.core.AnalyticsTracker;
import com.cyvafen.mfsapp.utils.Logger;

class ApiTimingTask implements Runnable {
    final BaseRequest.RequestTask task;
    final String url;
    final long ellapsedTime;

    ApiTimingTask(final BaseRequest.RequestTask task, final String url, final long ellapsedTime) {
        this.task =task;
        this.url = url;
        this.ellapsedTime = ellapsedTime;
    }

    @Override
    public void run() {
        try {
                    // Cleanup the URL
                    String url = this.url;
                    // Keeps the URL from the first "api" onward. If "api" is absent, indexOf
                    // returns -1, substring throws, and the catch logs the error.
                    url = url.substring(url.indexOf("api"));
                    final String[] payload = url.split("/");
                    final StringBuilder name = new StringBuilder();
                    // Starting at 1 skips the "api" segment, and each later segment is
                    // capitalised, so "api/wallet/fee" becomes "WalletFee". An empty segment, such
                    // as one from "//", makes substring(0,1) throw.
                    for (int x = 1; x < payload.length; x++) {
                        final String item = payload[x];
                        name.append(item.substring(0,1).toUpperCase());
                        name.append(item.substring(1).toLowerCase());
                    }

                    // Log the timing
                    final Context applicationContext = MfsApp.getInstance().getApplicationContext();
                    AnalyticsTracker.trackTiming(applicationContext, "services", ellapsedTime, name.toString());
        }
        catch (Exception e) {
            Logger.error(e.getMessage(), e);
        }
    }
}
