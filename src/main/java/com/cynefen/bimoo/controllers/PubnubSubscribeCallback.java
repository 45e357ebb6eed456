/*
 * Pubnub subscription callback that turns each incoming message into a JSONObject for
 * PubnubController.handleMessage. It also reports connects and reconnects so the controller can
 * react when the "Bimoo" channel comes up.
 */
package com.cynefen.bimoo.controllers;

import com.crashlytics.android.Crashlytics;
import com.pubnub.api.Callback;
import com.pubnub.api.PubnubError;

import org.json.JSONException;
import org.json.JSONObject;

class PubnubSubscribeCallback extends Callback {
	
	final PubnubController controller;

	PubnubSubscribeCallback(PubnubController controller) {
		
		this.controller = controller;
	}

	@Override
	public void successCallback(String channel, Object message) {
		
		super.successCallback(channel, message);
		
		try {
			
			if (message instanceof JSONObject) {
				
				JSONObject jsonMessage = (JSONObject) message;
				controller.handleMessage(jsonMessage);
			} else if (message instanceof String) {
				
				// String payloads are parsed as JSON. A parse failure reaches the JSONException
				// handler and is logged, and the message is dropped.
				JSONObject jsonMessage = new JSONObject(message.toString());
				controller.handleMessage(jsonMessage);
			}  else {

				String msg = "message is not an instance of JSONObject: " + message.toString();
				Crashlytics.logException(new UnsupportedOperationException(msg));
			}
			
		} catch (JSONException e) {
			
			Crashlytics.logException(e);
		}
	}

	@Override
	public void errorCallback(String channel, PubnubError error) {
		
		super.errorCallback(channel, error);
	}

	@Override
	public void connectCallback(String channel, Object message) {
		
		super.connectCallback(channel, message);
		controller.onChannelConnected(channel);
	}

	@Override
	public void reconnectCallback(String channel, Object message) {
		
		super.reconnectCallback(channel, message);
		// A reconnect is treated like a first connect, so here-now and presence are refreshed
		// after every reconnection to "Bimoo".
		controller.onChannelConnected(channel);
	}

	@Override
	public void disconnectCallback(String channel, Object message) {
		
		super.disconnectCallback(channel, message);
	}
}
