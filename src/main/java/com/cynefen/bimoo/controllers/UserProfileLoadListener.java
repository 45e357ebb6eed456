/*
 * Completes a profile message once the sender's User has been loaded asynchronously. A missing
 * user is replaced by a new User, and the user is then updated from the message's profile JSON.
 * What follows depends on the controller's background flag. An AsyncDaoException is only logged to
 * Crashlytics, and then nothing is posted or notified.
 */
package com.cynefen.bimoo.controllers;

import com.crashlytics.android.Crashlytics;
import com.cynefen.bimoo.BimooApplication;
import com.cynefen.bimoo.events.ChatInvitationEvent;
import com.cynefen.bimoo.models.User;

import de.greenrobot.dao.async.AsyncDaoException;
import de.greenrobot.dao.async.AsyncOperation;
import de.greenrobot.dao.async.AsyncOperationListener;
import de.greenrobot.event.EventBus;

import org.json.JSONObject;

class UserProfileLoadListener implements AsyncOperationListener {

	final PubnubController controller;
	final long userId;
	final JSONObject profile;
	final String subject;

	UserProfileLoadListener(PubnubController controller, long userId,
			JSONObject profile, String subject) {
		
		this.controller = controller;
		this.userId = userId;
		this.profile = profile;
		this.subject = subject;
	}
	
	@Override
	public void onAsyncOperationCompleted(AsyncOperation operation) {
		
		try {
			
			User user = (User) operation.getResult();
			// The load yields null when no stored user matches, so a new User is filled by
			// updateFromJson with the given id and profile.
			if (user == null) {
				
				user = new User();
			}
			
			user.updateFromJson(userId, profile);
			// In the foreground the message is posted as a ChatInvitationEvent. In the background it
			// goes to MessageController as a missed chat message and a notification is raised.
			if (!controller.inBackground) {
				EventBus.getDefault().post(new ChatInvitationEvent(userId, subject));
			} else {

				MessageController.getInstance().sendMissedChatMessage(userId, subject);
				BimooApplication.getInstance().notifyNewMessage();
			}
		} catch (AsyncDaoException e) {
			
			Crashlytics.logException(e);
		}
	}
}
