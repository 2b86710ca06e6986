/*
 * Plain stand-in for com.google.android.gms.common.ConnectionResult (Google Play services), an
 * outside library that can't run here: the real one needs the Google Play services app. Only the
 * members the app uses, under the real API's names.
 */
package com.google.android.gms.common;

public final class ConnectionResult {

    public static final int SUCCESS = 0;

    private final int statusCode;

    public ConnectionResult(int statusCode) {
        this.statusCode = statusCode;
    }

    public int getErrorCode() {
        return statusCode;
    }

    @Override
    public String toString() {
        // The real class names other codes; this prints numbers.
        return "ConnectionResult{statusCode=" + (statusCode == SUCCESS ? "SUCCESS" : String.valueOf(statusCode))
                + ", resolution=null}";
    }
}
