package com.cyvafen.mfsapp.utils;

import android.util.Log;

import com.cyvafen.mfsapp.app.MfsApp;

/**
 * App-wide log front end over android.util.Log. One tag is shared by every caller: setTag
 * replaces it until the next call. Debug and profile lines are written only by debuggable builds,
 * since they carry request payloads; warnings and errors are always written.
 */
public class Logger {

    private static final String DEFAULT_TAG = "MfsApp";

    /**
     * Volatile so a tag set on one thread is used by lines logged on others; two threads setting
     * tags still overwrite each other.
     */
    private static volatile String tag = DEFAULT_TAG;

    /**
     * Sets the tag of the following lines; a null or empty tag restores the default one.
     */
    public static void setTag(String newTag) {
        tag = (newTag == null || newTag.length() == 0) ? DEFAULT_TAG : newTag;
    }

    public static void debug(String message) {
        if (MfsApp.isDebuggable()) {
            // String.valueOf writes a null message as "null" instead of passing null to Log.
            Log.d(tag, String.valueOf(message));
        }
    }

    /**
     * Timing lines, e.g. how long a contacts fetch took.
     */
    public static void profile(String message) {
        if (MfsApp.isDebuggable()) {
            Log.i(tag, String.valueOf(message));
        }
    }

    public static void warning(String message) {
        Log.w(tag, String.valueOf(message));
    }

    public static void error(String message) {
        Log.e(tag, String.valueOf(message));
    }

    public static void error(String message, Throwable throwable) {
        Log.e(tag, String.valueOf(message), throwable);
    }
}
