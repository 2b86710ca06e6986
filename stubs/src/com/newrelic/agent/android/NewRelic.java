/*
 * Plain stand-in for com.newrelic.agent.android.NewRelic (the New Relic Android agent), an outside
 * monitoring service that can't be had here. Only the members the app calls, under the real API's
 * names; the agent records to the log and sends nothing.
 */
package com.newrelic.agent.android;

import android.content.Context;
import android.util.Log;

public final class NewRelic {

    private static final String TAG = "NewRelic";

    private static boolean started;

    private final String applicationToken;

    private NewRelic(String applicationToken) {
        this.applicationToken = applicationToken;
    }

    public static NewRelic withApplicationToken(String applicationToken) {
        return new NewRelic(applicationToken);
    }

    public void start(Context context) {
        started = true;
        Log.d(TAG, "agent started (not sending)" + (context != null ? " for " + context.getPackageName() : "")
                + (applicationToken == null || applicationToken.length() == 0 ? " without a token" : ""));
    }

    public static boolean isStarted() {
        return started;
    }

    public static void noticeHttpTransaction(String url, String httpMethod, int statusCode, long startTimeMs,
            long endTimeMs, long bytesSent, long bytesReceived, String responseBody) {
        Log.d(TAG, "http transaction (not sent): " + httpMethod + " " + url + " -> " + statusCode
                + " in " + (endTimeMs - startTimeMs) + " ms, " + bytesSent + " bytes sent, "
                + bytesReceived + " bytes received");
    }

    public static void noticeNetworkFailure(String url, String httpMethod, long startTime, long endTime,
            Exception e) {
        Log.d(TAG, "network failure (not sent): " + httpMethod + " " + url + " after "
                + (endTime - startTime) + " ms: " + e);
    }
}
