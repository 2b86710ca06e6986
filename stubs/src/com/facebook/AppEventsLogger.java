/*
 * Plain stand-in for com.facebook.AppEventsLogger (Facebook Android SDK 3.x), an outside analytics
 * library that can't be had here. Only the member the app calls, under the real API's name; the
 * app activation is logged and nothing is sent.
 */
package com.facebook;

import android.content.Context;
import android.util.Log;

public class AppEventsLogger {

    private static final String TAG = "AppEventsLogger";

    public static void activateApp(Context context, String applicationId) {
        Log.d(TAG, "activateApp (not sent): " + context.getPackageName() + " app id " + applicationId);
    }
}
