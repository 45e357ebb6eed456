// Stand-in for AppsFlyer's static 1.x-3.x ad-attribution API (not served): nothing is tracked,
// the calls only reach the Android log.
package com.appsflyer;

import android.content.Context;
import android.util.Log;

public class AppsFlyerLib {
    private static final String TAG = "AppsFlyerLib";
    private static String appsFlyerKey;
    private static String appUserId;

    public static void setAppsFlyerKey(String key) {
        appsFlyerKey = key;
    }

    public static void setAppUserId(String userId) {
        appUserId = userId;
    }

    public static void sendTracking(Context context) {
        Log.d(TAG, "tracking " + appsFlyerKey + " for user " + appUserId);
    }
}
