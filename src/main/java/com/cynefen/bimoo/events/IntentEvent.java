package com.cynefen.bimoo.events;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * A push message offered to the screens first; the receiver needs its context and intent back
 * when no one takes it.
 */
public class IntentEvent {

    private final Context context;

    private final Intent intent;

    private final Bundle extras;

    public IntentEvent(Context context, Intent intent, Bundle extras) {
        this.context = context;
        this.intent = intent;
        this.extras = extras;
    }

    public Context getContext() {
        return this.context;
    }

    public Intent getIntent() {
        return this.intent;
    }
}
