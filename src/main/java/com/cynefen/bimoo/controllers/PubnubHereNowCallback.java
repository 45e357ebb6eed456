/*
 * Pubnub callback for the here-now query: a successful response is handed to
 * PubnubController.handleHereNow, and errors only reach the base Callback implementation.
 */
package com.cynefen.bimoo.controllers;

import com.pubnub.api.Callback;
import com.pubnub.api.PubnubError;

class PubnubHereNowCallback extends Callback {

	final PubnubController controller;
	
	PubnubHereNowCallback(PubnubController controller) {
		
		this.controller = controller;
	}

	@Override
	public void successCallback(String channel, final Object message) {
		
		super.successCallback(channel, message);
		controller.handleHereNow(message);
	}

	@Override
	public void errorCallback(String channel, PubnubError error) {
		
		super.errorCallback(channel, error);
	}
}
