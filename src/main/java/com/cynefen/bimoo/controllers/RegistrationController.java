/*
 * Drives account registration and keeps the stored account and its User row in step with server
 * results. registerIfDue queues RegisterJob while registration is pending, at most once per five
 * minutes. The resulting RegistrationEvent fills in the account, stores the matching User, starts
 * a photo upload if a temporary photo exists, and schedules a delayed refresh so channel
 * subscriptions and post fetching can begin. Profile adjustments bump the stored user's version
 * and may rewrite its thumbnail path. Photo and signature outcomes clear the temporary photo
 * settings, and trip status is checked at creation and on each foreground event.
 */
package com.cynefen.bimoo.controllers;

import android.os.Handler;

import com.cynefen.bimoo.BimooApplication;
import com.cynefen.bimoo.dto.ProfileAdjustment;
import com.cynefen.bimoo.dto.RegistrationResult;
import com.cynefen.bimoo.events.ConnectivityEvent;
import com.cynefen.bimoo.events.ProfilePhotoUploadedEvent;
import com.cynefen.bimoo.events.ProfilePhotoFailedEvent;
import com.cynefen.bimoo.events.AssignedNameChangedEvent;
import com.cynefen.bimoo.events.ProfileAdjustmentEvent;
import com.cynefen.bimoo.events.RegistrationEvent;
import com.cynefen.bimoo.events.SignatureFailedEvent;
import com.cynefen.bimoo.events.ForegroundEvent;
import com.cynefen.bimoo.helpers.AnalyticsHelper;
import com.cynefen.bimoo.helpers.DateHelper;
import com.cynefen.bimoo.jobs.RegisterJob;
import com.cynefen.bimoo.jobs.TokenApiClient;
import com.cynefen.bimoo.jobs.UpdateProfileJob;
import com.cynefen.bimoo.models.Account;
import com.cynefen.bimoo.models.Account.RegistrationStatus;
import com.cynefen.bimoo.models.Account.TripStatus;
import com.cynefen.bimoo.models.User;

import de.greenrobot.event.EventBus;

import java.util.Date;

public class RegistrationController extends RefreshableController {

	/**
	 * Time the last RegisterJob was queued; it starts null and is the value registerIfDue checks
	 * against five minutes.
	 */
	private Date lastRegisterAttempt;
	private Date lastTripCheck;
	private static RegistrationController instance;
	
	
	/**
	 * The first call also runs checkTripStatus, so the daily trip check happens as soon as the
	 * controller exists.
	 */
	public static synchronized RegistrationController getInstance() {
		
		if (instance == null) {
			
			instance = new RegistrationController();
			EventBus.getDefault().register(instance);
			instance.checkTripStatus();
		}
		
		return instance;
	}
	
	private RegistrationController() {
	}
	
	public void registerIfDue() {
		
		Account user = Account.getCurrent();
		if (user.isRegistrationPending()) {
			
			// The timestamp is updated only when a job is queued. Calls within five minutes of an
			// attempt do nothing, whether or not that attempt succeeded.
			if (DateHelper.isOlderThanFiveMinutes(lastRegisterAttempt)) {
				
				lastRegisterAttempt = DateHelper.now();
				BimooApplication.getInstance().getJobManager().addJobInBackground(new RegisterJob());
			}
		}
	}
	
	public void updateProfile() {
		
		BimooApplication.getInstance().getJobManager().addJobInBackground(new UpdateProfileJob());
	}
	
    public void onEvent(ConnectivityEvent connectivityEvent) {
		
		Account account = Account.getCurrent();

		if (account.isRegistrationPending()) {
			
			if (connectivityEvent.isConnected()) {
				
				registerIfDue();
			}
		}
	}
    
    public void onEvent(RegistrationEvent registrationEvent) {
    	
		Account user = Account.getCurrent();
		// The status is set to COMPLETED first, so a repeated RegistrationEvent skips this whole
		// block.
		if (!user.isRegistrationCompleted()) {
			
			user.setRegistrationStatus(RegistrationStatus.COMPLETED);
			RegistrationResult result = registrationEvent.getResult();
			user.setUserId(result.getUserId());
			user.setPrivateChannelName(result.getPrivateChannel());
			user.setUserToken(result.getAuthToken());
			// The comparison ignores case: a server name that differs only in letter case keeps
			// the local display name and posts no AssignedNameChangedEvent.
			boolean newDisplayName = !user.getDisplayName().equalsIgnoreCase(result.getAssignedName());
			if (newDisplayName) {
				
				user.setDisplayName(result.getAssignedName());
			}
			user.setPresenceUUID(result.getPresenceUuid());
			user.setThumbnailUrl(result.getPhotoPath());
			user.setDreamThoughts(null);
			user.setDirty(false);
			
			User accountUser = new User();
			accountUser.setId(user.getUserId());
			accountUser.setDisplayName(user.getDisplayName());
			accountUser.setPresenceId(user.getPresenceUUID());
			// A newly registered user starts at version 1, and each ProfileAdjustmentEvent adds
			// one.
			accountUser.setVersion(1);
			accountUser.setExperience(user.getDreamExperience().ordinal());
			accountUser.setThumbnailUrl(result.getPhotoPath());
			accountUser.insertUser();
			// The user token was set on the account just above, before this refresh.
			TokenApiClient.getInstance().refresh();
			
			boolean hasProfilePicture = user.getTempPhotoPath() != null;
			if (hasProfilePicture) {
				
				PhotoController.getInstance().uploadRegistrationPhoto(result);
			}
			
			// A server-assigned name different from the local one posts an AssignedNameChangedEvent
			// after the account has been updated.
			if (newDisplayName) {

				EventBus.getDefault().post(new AssignedNameChangedEvent());
			}
			
			// new Handler binds to the calling thread's Looper, so this posting thread must have
			// one. After 5 s a DelayedRefreshEvent subscribes channels and refreshes posts.
			new Handler().postDelayed(new DelayedRefreshRunnable(this), 5000);
			AnalyticsHelper.logEvent("Registered", "assignedPhoto", String.valueOf(hasProfilePicture));
		}
    }
    
    public void onEvent(ProfileAdjustmentEvent profileAdjustmentEvent) {
    	
		Account user = Account.getCurrent();
		User accountUser = user.getUser();
		accountUser.setExperience(user.getDreamExperience().ordinal());
		// The version is raised on every adjustment, even when no new photo version arrives.
		accountUser.setVersion(accountUser.getVersion() + 1);
		accountUser.setTripStatus(user.getTripStatus().ordinal());
		
		ProfileAdjustment profileAdjustment = profileAdjustmentEvent.getProfileAdjustment();
		String version = profileAdjustment.getPhotoVersion();
		if (version != null) {
			
			String path = accountUser.getThumbnailUrl();
			// Everything up to the first slash is replaced by "v" plus the new version. Example:
			// version "3" with path "v2/abc.jpg" gives slashPos 2 and "v3/abc.jpg". A path without
			// a slash gives slashPos -1, so "abc.jpg" becomes "v3/abc.jpg".
			int slashPos = path.indexOf('/');
			path = String.format("v%s/%s", version, path.substring(slashPos + 1));
			accountUser.setThumbnailUrl(path);
			user.setThumbnailUrl(path);
			user.setDirty(false);
		}
		
		accountUser.saveUser();
    }
    
    public void onEventMainThread(ProfilePhotoFailedEvent profilePhotoFailedEvent) {
    	
		resetTripState();
    }
    
    public void onEventMainThread(ProfilePhotoUploadedEvent profilePhotoUploadedEvent) {
    	
		resetTripState();
    }
    
    public void onEventMainThread(SignatureFailedEvent signatureFailedEvent) {
    	
		resetTripState();
    }
    
    public void onEvent(ForegroundEvent foregroundEvent) {
		
    	checkTripStatus();
    }
    
    /**
     * Runs at most once per calendar day and never after the trip is COMPLETED. The account is
     * saved only when refreshTripStatus returns true.
     */
    private void checkTripStatus() {
    	
    	Account account = Account.getCurrent();
    	if (account.getTripStatus() != TripStatus.COMPLETED
    			&& !DateHelper.isToday(lastTripCheck)) {
    		
    		// The check time is stamped before refreshTripStatus runs, so a refresh that returns
    		// false is not retried until the next day.
    		lastTripCheck = new Date();
    		if (account.refreshTripStatus()) {
    			
    			account.setDirty(false);
    		}
    	}
    }
	
	/**
	 * A failed or finished profile photo upload and a failed signature all discard the temporary
	 * photo settings.
	 */
	private void resetTripState() {
		
		Account account = Account.getCurrent();
		account.setTempImageMatrixFactor(1);
		account.setTempPhotoPath(null);
		account.setTempImageRotation(0);
		account.setTempImagePortrait(true);
		account.setDirty(false);
	}
}
