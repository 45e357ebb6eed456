// Stand-in for Google Play Services' availability check, under the name the app calls it by:
// e.a(context) answers 0 (services present), as it does on a device that has them.
package com.google.android.gms.common;

import android.content.Context;

public class e {
    public static int a(Context context) {
        return 0;
    }
}
