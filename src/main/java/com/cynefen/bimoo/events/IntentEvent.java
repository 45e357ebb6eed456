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

    public IntentEvent(Context context, Intent intent, Bundle extras) {
        this.context = context;
        this.intent = intent;
    }

    public Context getContext() {
        return this.context;
    }

    public Intent getIntent() {
        return this.intent;
    }
}
