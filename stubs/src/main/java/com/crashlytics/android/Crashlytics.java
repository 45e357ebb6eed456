// Stand-in for Crashlytics' crash-report kit (not served by any registry): the members the app
// calls, writing what would be reported to the Android log instead of sending it.
package com.crashlytics.android;

import android.util.Log;

public class Crashlytics {
    private static final String TAG = "Crashlytics";

    public static void log(String message) {
        Log.i(TAG, message);
    }

    public static void log(int priority, String tag, String message) {
        Log.println(priority, tag, message);
    }

    public static void logException(Throwable throwable) {
        Log.w(TAG, "logged exception", throwable);
    }

    public static void setBool(String key, boolean value) {
        Log.d(TAG, key + "=" + value);
    }

    public static void setUserIdentifier(String identifier) {
        Log.d(TAG, "user=" + identifier);
    }
}
