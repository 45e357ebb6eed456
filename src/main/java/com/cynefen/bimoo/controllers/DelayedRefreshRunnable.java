package com.cynefen.bimoo.controllers;

import com.cynefen.bimoo.events.DelayedRefreshEvent;

import de.greenrobot.event.EventBus;

/**
 * Run once, 5 s after registration. It posts a DelayedRefreshEvent so the Pubnub and post
 * controllers re-subscribe and refresh.
 */
class DelayedRefreshRunnable implements Runnable {
	
	final RegistrationController controller;

	DelayedRefreshRunnable(RegistrationController controller) {
		
		this.controller = controller;
	}

	@Override
	public void run() {
		
		EventBus.getDefault().post(new DelayedRefreshEvent());
	}
}
