// Stand-in for the Flurry analytics agent (the served 12.x lacks the calls the app makes): events
// go to the Android log instead of Flurry's servers.
package com.flurry.android;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public class FlurryAgent {
    private static final String TAG = "FlurryAgent";
    private static boolean logEnabled;

    public static void logEvent(String eventName) {
        logEvent(eventName, null);
    }

    public static void logEvent(String eventName, Map<String, String> params) {
        if (logEnabled) {
            Log.d(TAG, eventName + " " + params);
        }
    }

    public static void endTimedEvent(String eventName) {
        logEvent("end " + eventName);
    }

    public static void onStartSession(Context context, String apiKey) {
        logEvent("session start " + apiKey);
    }

    public static void onEndSession(Context context) {
        logEvent("session end");
    }

    public static void setCaptureUncaughtExceptions(boolean capture) {
    }

    public static void setLogEnabled(boolean enabled) {
        logEnabled = enabled;
    }

    public static void setReportLocation(boolean report) {
    }

    public static void setUserId(String userId) {
        logEvent("user " + userId);
    }
}
