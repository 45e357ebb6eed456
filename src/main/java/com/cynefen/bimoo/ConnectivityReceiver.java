/*
 * Turns each broadcast it receives into a ConnectivityEvent on the default EventBus, carrying the
 * connection state the application reports at that moment rather than anything read from the
 * intent.
 */
package com.cynefen.bimoo;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.cynefen.bimoo.events.ConnectivityEvent;

import de.greenrobot.event.EventBus;

class ConnectivityReceiver extends BroadcastReceiver {

    final BimooApplication application;

    ConnectivityReceiver(BimooApplication application) {
        this.application = application;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        boolean isConnected = application.isNetworkConnected();
        EventBus.getDefault().post(new ConnectivityEvent(isConnected));
    }
}
