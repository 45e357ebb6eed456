/*
 * Pubnub callback for presence events: each successful message goes to
 * PubnubController.handlePresenceEvent, while errors are left to the base Callback.
 */
package com.cynefen.bimoo.controllers;

import com.pubnub.api.Callback;
import com.pubnub.api.PubnubError;

class PubnubPresenceCallback extends Callback {
	
	final PubnubController controller;

	PubnubPresenceCallback(PubnubController controller) {
		
		this.controller = controller;
	}

	@Override
	public void successCallback(String channel, Object message) {
		
		super.successCallback(channel, message);
		controller.handlePresenceEvent(message);
	}

	@Override
	public void errorCallback(String channel, PubnubError error) {
		
		super.errorCallback(channel, error);
	}
}
