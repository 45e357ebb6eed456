package com.cynefen.bimoo.receivers;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.WakefulBroadcastReceiver;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.cynefen.bimoo.events.IntentEvent;
import com.cynefen.bimoo.helpers.AnalyticsHelper;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.NoSubscriberEvent;

public class GcmBroadcastReceiver extends WakefulBroadcastReceiver {

    public GcmBroadcastReceiver() {
    }

    /**
     * Data messages go to any EventBus subscriber first. When no subscriber takes them, they go to
     * GcmIntentService.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        String messageType = GoogleCloudMessaging.getInstance(context).getMessageType(intent);

        if (GoogleCloudMessaging.MESSAGE_TYPE_MESSAGE.equals(messageType)) {
            Bundle message = intent.getExtras ();

            // Posts event and waits for another to let know whether it will pick it up
            EventBus.getDefault().register(this);
            EventBus.getDefault().post(new IntentEvent(context, intent, message));
            // post delivers at once on this thread. When a subscriber took the event, no
            // NoSubscriberEvent came to unregister this receiver, so that is done here.
            if (EventBus.getDefault().isRegistered(this)) EventBus.getDefault().unregister(this);

            AnalyticsHelper.logEvent("PushNotificationReceived");
        }

        // Set for every message type, including ones not handled above.
        setResultCode(Activity.RESULT_OK);
    }

    /**
     * EventBus sends this when nothing took the IntentEvent. The receiver unregisters and starts
     * the service, which keeps the device awake.
     */
    public void onEvent(NoSubscriberEvent event) {
        EventBus.getDefault().unregister(this);

        if(event.originalEvent instanceof IntentEvent) {
            IntentEvent intentEvent = (IntentEvent) event.originalEvent;
            ComponentName component = new ComponentName(
                    intentEvent.getContext().getPackageName(),
                    GcmIntentService.class.getName());
            startWakefulService(intentEvent.getContext(), intentEvent.getIntent().setComponent(component));
        }
    }
}
