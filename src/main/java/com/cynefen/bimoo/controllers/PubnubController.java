/*
 * Owns the single Pubnub client. Once the account is registered, it subscribes to the shared
 * "Bimoo" channel and the account's private channel, and it keeps a set of presence ids of users
 * who are online. Connecting to "Bimoo" posts a PubnubConnectedEvent, which leads to a here-now
 * query that rebuilds the set and a presence subscription that adds ids on join and removes them
 * on any other action. Incoming messages are checked against a table of message types and
 * versions. Matching ones are posted as JsonResultEvent, except type 13, which loads the sender's
 * profile through UserProfileLoadListener.
 */
package com.cynefen.bimoo.controllers;

import android.util.SparseIntArray;

import com.crashlytics.android.Crashlytics;
import com.flurry.android.FlurryAgent;
import com.pubnub.api.Pubnub;
import com.pubnub.api.PubnubException;
import com.cynefen.bimoo.R;
import com.cynefen.bimoo.events.ConnectivityEvent;
import com.cynefen.bimoo.events.JsonResultEvent;
import com.cynefen.bimoo.events.DelayedRefreshEvent;
import com.cynefen.bimoo.events.PubnubConnectedEvent;
import com.cynefen.bimoo.jobs.AppConfig;
import com.cynefen.bimoo.models.Account;
import com.cynefen.bimoo.models.User;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.HashSet;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PubnubController extends RefreshableController {

	private Pubnub pubnub;
	private static PubnubController instance;
	/**
	 * Presence ids currently seen as online. The set is cleared before each here-now query and
	 * updated by presence events.
	 */
	private HashSet<String> onlineUuids;
	private static int protocolVersion = 1;
	/**
	 * Maps each message type id to the one version accepted for it. SparseIntArray.get returns 0
	 * for a missing key, and handleMessage treats 0 as an unsupported type.
	 */
	private static SparseIntArray messageVersions;
	
	// supported message types, mapped to the message version they are expected in
	static {		
		
		messageVersions = new SparseIntArray();
		messageVersions.put(10, protocolVersion);
		messageVersions.put(11, protocolVersion);
		messageVersions.put(12, protocolVersion);
		messageVersions.put(14, protocolVersion);
		messageVersions.put(13, protocolVersion);
		messageVersions.put(15, protocolVersion);
		messageVersions.put(16, protocolVersion);
		messageVersions.put(30, protocolVersion);
		messageVersions.put(31, protocolVersion);
		messageVersions.put(50, protocolVersion);
		messageVersions.put(70, protocolVersion);
	}
	
	private PubnubController() {
		
		onlineUuids = new HashSet<String>();
	}
	
	/**
	 * The first call creates the instance, registers it with the EventBus and builds the client.
	 * The method is synchronized, so only one instance is created.
	 */
	public static synchronized PubnubController getInstance() {
		
		if (instance == null) {
			
			instance = new PubnubController();
			EventBus.getDefault().register(instance);
			instance.initPubnub();
		}
		
		return instance;
	}
	
	private void initPubnub() {		
		
		pubnub = new Pubnub("", AppConfig.getPubnubSubscriptionKey(), "", "", false);
		pubnub.setOrigin(AppConfig.getPubnubOrigin());
		pubnub.setCacheBusting(false);
	}

	/**
	 * The argument is compared against the presence ids in onlineUuids, and the result is the
	 * online or offline indicator drawable.
	 */
	public int getOnlineIndicator(String username) {
		
		return onlineUuids.contains(username) 
				? R.drawable.online_indicator_true : R.drawable.online_indicator_false;
	}
	
	
	public boolean isUserOnline(long userId) {
		
		boolean online = false;
		// The user's presence id comes from the local user store; an unknown user id yields false.
		User user = User.loadUser(userId);
		if (user != null) {
			
			online = onlineUuids.contains(user.getPresenceId());
		}
		return online;
	}

	@Override 
	protected void reportBackgroundEntered() {
		
		super.reportBackgroundEntered();
	}
	
	@Override 
	protected void reportBackgroundLeft() {
		
		super.reportBackgroundLeft();
	}

	public void onEventMainThread(ConnectivityEvent connectivityEvent) {
		
		// Gated by shouldRefresh(15000L). With no subscribed channels yet, it subscribes, which
		// needs a registered account. Otherwise it drops and re-establishes the existing
		// subscriptions.
		if (shouldRefresh(15000L)) {
			
			if (pubnub.getSubscribedChannelsArray().length == 0) {
				
				subscribeToChannels();
			} else {
				
				pubnub.disconnectAndResubscribe();
			}
		}
	}

	public void onEventMainThread(DelayedRefreshEvent delayedRefreshEvent) {
		
		// Posted by DelayedRefreshRunnable after registration has stored the private channel name
		// and presence UUID that subscribeToChannels needs.
		subscribeToChannels();
	}
	
	public void onEventMainThread(PubnubConnectedEvent pubnubConnectedEvent) {
		
		refreshHereNow();
		announcePresence();
	}

	private void subscribeChannel(String channelName) {
		
		try {
			pubnub.subscribe(channelName, new PubnubSubscribeCallback(this));
		} catch (PubnubException e) {
			
			Crashlytics.logException(e);
		}
	}
	
	private void refreshHereNow() {
		
		// The set is cleared before the asynchronous query, so every user reads as offline until
		// the response arrives.
		onlineUuids.clear();
		pubnub.hereNow("Bimoo", new PubnubHereNowCallback(this));
	}

	private void announcePresence() {
		
		try {
			// Each presence event on "Bimoo" is delivered to handlePresenceEvent.
			pubnub.presence("Bimoo", new PubnubPresenceCallback(this));
		} catch (PubnubException e) {

			Crashlytics.log(android.util.Log.ERROR, "PubnubController", 
					"subscription failed on channel: Bimoo");
			Crashlytics.logException(e);
		}
	}
	
	private void subscribeToChannels() {
		
		Account user = Account.getCurrent();
		
		// An unregistered account subscribes to nothing. A later DelayedRefreshEvent or
		// ConnectivityEvent calls this again.
		if (user.isRegistrationCompleted()) {
			
			// bind the UUID for presence
			pubnub.setUUID(user.getPresenceUUID());
			
			subscribeChannel("Bimoo");
			subscribeChannel(user.getPrivateChannelName());
		}
	}
	
	/**
	 * Connecting or reconnecting to "Bimoo" posts a PubnubConnectedEvent, which refreshes here-now and
	 * announces presence.
	 */
	final void onChannelConnected(String channel) {
		
		if (channel.equals("Bimoo")) {
			
			PubnubConnectedEvent pubnubConnectedEvent = new PubnubConnectedEvent();
			EventBus.getDefault().post(pubnubConnectedEvent);
		}
	}
	
	final void handleHereNow(Object response) {
		
		try {

			// Each id in the response's "uuids" array is added to onlineUuids. A response that is
			// not a JSONObject is only logged to Flurry.
			if (response instanceof JSONObject) {
				
				JSONObject jsonResponse = (JSONObject) response;
				JSONArray returnedUuids = jsonResponse.optJSONArray("uuids");
				for (int i = 0; i< returnedUuids.length(); i++) {
					
					String uuid = (String) returnedUuids.get(i);
					onlineUuids.add(uuid);
				}
			} else {
				
				FlurryAgent.logEvent("Log", new HashMap<String, String>() {
					{
						put("message", "PubnubHereNowMessageNotJsonObject");
					}
				});
			}

		} catch (JSONException e) {
			
			Crashlytics.log(android.util.Log.ERROR, "PubnubController", "error parsing here-now events");
			Crashlytics.logException(e);
		}		
	}
	
	final void handleMessage(JSONObject jsonMessage) {
		
		// optInt gives 0 for a missing field. Example: mtid 12 with mvid 1 matches the table and
		// is posted; mtid 12 with mvid 2 is logged to Flurry; mtid 99 or a missing mtid is
		// reported to Crashlytics as unknown.
		int mtid = jsonMessage.optInt("mtid");
		int mvid = jsonMessage.optInt("mvid");
		
		int expectedVersion = messageVersions.get(mtid);
		if (expectedVersion == 0) {
			
			Crashlytics.logException(new UnsupportedOperationException("unknown message type: " + mtid));
		} else if (expectedVersion == mvid) {
			
			if (mtid == 13) {
			
				handleProfileMessage(jsonMessage);
			} else {
				
				JsonResultEvent jsonResult = new JsonResultEvent(mtid, jsonMessage);
				EventBus.getDefault().post(jsonResult);
			}
		} else {

			final String message = "No mapping configured to handle MTID: " + mtid + "at version: " + mvid;
			FlurryAgent.logEvent("Log", new HashMap<String, String>() {
				{
					put("message", message);
				}
			});
		}
	}
	
	final void handlePresenceEvent(Object o) {
		
		if (o instanceof JSONObject) {	
			
			JSONObject presenceInfo = (JSONObject) o;
			// optString returns "" for a missing field. Only the action "join" adds the id; every
			// other action, including an empty one, removes it.
			String action = presenceInfo.optString("action");
			String uuid = presenceInfo.optString("uuid");			
			if (action.equals("join")) {

				onlineUuids.add(uuid);
			} else {

				onlineUuids.remove(uuid);
			}
		} else {

			String message = "message is not an instance of JSONObject: " + o.toString();
			Crashlytics.logException(new UnsupportedOperationException(message));
		}
	}

	private void handleProfileMessage(JSONObject jsonMessage) {
		
		// A missing "from" field gives user id 0. Messages from users the account has blocked are
		// dropped. Otherwise the user is loaded asynchronously and UserProfileLoadListener
		// finishes the work.
		long userId = jsonMessage.optLong("from", 0L);
		String subject = jsonMessage.optString("subject");
		JSONObject profile = jsonMessage.optJSONObject("profile");
		
		if (!Account.getCurrent().isBlocked(userId)) {
			
			User.loadUserAsync(userId, new UserProfileLoadListener(this, userId, profile, subject));
		}
	}
}
