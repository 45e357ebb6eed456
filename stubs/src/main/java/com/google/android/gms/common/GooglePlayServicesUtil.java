// Stand-in for Google Play Services' availability check: isGooglePlayServicesAvailable(context)
// answers 0 (ConnectionResult.SUCCESS, services present), as it does on a device that has them.
package com.google.android.gms.common;

import android.content.Context;

public class GooglePlayServicesUtil {
    public static int isGooglePlayServicesAvailable(Context context) {
        return 0;
    }
}
