package com.cynefen.bimoo.receivers;

import android.app.IntentService;
import android.content.Intent;

import com.cynefen.bimoo.BimooApplication;

/**
 * Shows a push that no screen took as the app's notification, then lets the device sleep again.
 */
public class GcmIntentService extends IntentService {

    public GcmIntentService() {
        super("GcmIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        BimooApplication.getInstance().showNotification(intent.getStringExtra("message"));
        // Releases the wake lock that GcmBroadcastReceiver took with startWakefulService.
        GcmBroadcastReceiver.completeWakefulIntent(intent);
    }
}
