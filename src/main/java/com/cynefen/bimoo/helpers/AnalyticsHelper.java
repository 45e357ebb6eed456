/*
 * Sends named analytics events to Flurry, each tagged with account and connectivity values. The
 * overloads taking one to three key-value pairs wrap them in a map, and all of them funnel into
 * the map-taking logEvent, which adds the common keys before sending.
 */
package com.cynefen.bimoo.helpers;

import com.flurry.android.FlurryAgent;
import com.cynefen.bimoo.BimooApplication;
import com.cynefen.bimoo.models.Account;

import java.util.HashMap;

public class AnalyticsHelper {

    public static void logEvent(String eventName) {
        logEvent(eventName, null);
    }

    public static void logEvent(String eventName, final String paramKey, final String paramValue) {
        // Builds the map through an anonymous HashMap subclass whose initializer stores the pair.
        logEvent(eventName, new HashMap<String, String>() {{
            put(paramKey, paramValue);
        }});
    }

    public static void logEvent(String eventName, final String param1Key, final String param1Value, final String param2Key, final String param2Value) {
        logEvent(eventName, new HashMap<String, String>() {{
            // If both keys are equal, the second put overwrites the first.
            put(param1Key, param1Value);
            put(param2Key, param2Value);
        }});
    }

    public static void logEvent(String eventName, final String param1Key, final String param1Value, final String param2Key, final String param2Value, final String param3Key, final String param3Value) {
        logEvent(eventName, new HashMap<String, String>() {{
            put(param1Key, param1Value);
            put(param2Key, param2Value);
            put(param3Key, param3Value);
        }});
    }

    public static void logEvent(String eventName, HashMap<String, String> params) {
        if (null == params) {
            params = new HashMap<String, String>();
        }

        // Adds keys to the caller's map in place, so a map passed in comes back with the extra
        // keys.
        addCommonParams(params);

        FlurryAgent.logEvent(eventName, params);
    }

    public static void endTimedEvent(String eventName) {
        HashMap<String, String> params = new HashMap<String, String>();
        addCommonParams(params);
        FlurryAgent.endTimedEvent(eventName);
    }

    private static void addCommonParams(HashMap<String, String> params) {
        Account account = Account.getCurrent();
        // Enum values are sent as ordinals, so reordering those enums changes the numbers
        // reported.
        params.put("_dr", String.valueOf(account.getDreamExperience().ordinal()));
        params.put("_sg", String.valueOf(account.getSegment().ordinal()));
        params.put("_tr", String.valueOf(account.getTripStatus().ordinal()));
        params.put("_ol", String.valueOf(BimooApplication.getInstance().isNetworkConnected()));

        // The common keys count toward this limit: a caller map with 6 distinct keys of its own
        // plus the 4 common ones makes 10 and triggers the warning. The warning event itself
        // carries only 5 keys, so it never triggers again.
        if (params.size() > 9) {
            logEvent("Log", "message", "TOO MANY PARAMETERS TRACKED WITH EVENT ITEMS...");
        }
    }
}
