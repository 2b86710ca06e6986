/*
 * Plain stand-in for com.google.android.gms.analytics.Tracker (play-services-analytics), an outside
 * library that can't be had here. Only the members the app calls, under the real API's names; a
 * hit is logged with the tracker's fields and nothing is sent.
 */
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class Tracker {

    private static final String TAG = "GAv4";

    private final Map<String, String> fields = new HashMap<String, String>();

    Tracker(String trackingId) {
        fields.put("&tid", trackingId);
    }

    public void setScreenName(String screenName) {
        fields.put("&cd", screenName);
    }

    public void enableAdvertisingIdCollection(boolean enabled) {
        fields.put("&ate", enabled ? "1" : "0");
    }

    public void send(Map<String, String> params) {
        Map<String, String> hit = new HashMap<String, String>(fields);
        if (params != null) {
            hit.putAll(params);
        }
        Log.d(TAG, "hit (not sent): " + hit);
    }
}
