// Stand-in for Fabric's kit loader (not served by any registry): the Crashlytics stand-in needs no
// start-up, so with() has nothing to do.
package io.fabric.sdk.android;

import android.content.Context;

public class Fabric {
    public static void with(Context context, Object... kits) {
    }
}
