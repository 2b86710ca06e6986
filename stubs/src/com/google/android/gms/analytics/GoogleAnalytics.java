/*
 * Plain stand-in for com.google.android.gms.analytics.GoogleAnalytics (play-services-analytics),
 * an outside library that can't be had here. Only the members the app calls, under the real API's
 * names; trackers made here log their hits and send nothing.
 */
package com.google.android.gms.analytics;

import android.content.Context;

public class GoogleAnalytics {

    private static GoogleAnalytics instance;

    private GoogleAnalytics() {
    }

    public static synchronized GoogleAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new GoogleAnalytics();
        }
        return instance;
    }

    public Tracker newTracker(String trackingId) {
        return new Tracker(trackingId);
    }
}
