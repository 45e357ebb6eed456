package com.cynefen.bimoo.models;

import com.cynefen.bimoo.BimooApplication;
import com.cynefen.bimoo.GenUser;
import com.cynefen.bimoo.GenUserDao;
import com.cynefen.bimoo.dto.PreferenceResult;
import com.cynefen.bimoo.helpers.DateHelper;

import de.greenrobot.dao.async.AsyncOperationListener;
import de.greenrobot.dao.async.AsyncSession;

import java.util.Date;

import org.json.JSONObject;
import org.ocpsoft.prettytime.PrettyTime;

public class User extends GenUser {

    /**
     * Loads the stored user or creates a new one, applies the json, and always saves.
     */
    public static User createOrUpdate(long userId, JSONObject jsonUser) {
        // load the user if it exists
        User retVal = loadUser(userId);

        // neither exists
        if (retVal == null) {
            retVal = new User();
        }

        // update the user object
        retVal.updateFromJson(userId, jsonUser);

        return retVal;
    }

    /**
     * New users start visible, with last activity set to now.
     */
    public User() {
        this.setHidden(false);
        this.setLastActivity(DateHelper.now());
    }

    /** update the existing bimooUser from json */
    public void updateFromJson(long id, JSONObject jsonUser) {

        // A missing stored version counts as 0, and a missing json version reads as 0. Profile
        // fields change only when the remote version is strictly higher: stored 3 with remote 4
        // updates, remote 3 does not.
        int version = (getVersion() == null) ? 0 : getVersion();
        int newVersion = jsonUser.optInt(GenUserDao.Properties.versionProperty.name);

        boolean updateProfile = version < newVersion;

        if (updateProfile) {
        // update the user profile if the remote version is newer
            setId(id);
            setHidden(jsonUser.optBoolean(GenUserDao.Properties.hiddenProperty.name, false));
            setVersion(newVersion);
            setDisplayName(jsonUser.optString("user_name"));
            setExperience(jsonUser.optInt("dream_experience"));
            setLastActivity(DateHelper.dateFromSeconds(jsonUser.optLong(GenUserDao.Properties.lastActivityProperty.columnName.toLowerCase())));
            setPresenceId(jsonUser.optString("presence_uuid"));
            setThumbnailUrl(jsonUser.optString("photo_id"));
        }

        // always update the trip status
        setTripStatus(jsonUser.optInt(GenUserDao.Properties.tripStatusProperty.columnName.toLowerCase()));

        // Saved even when only the trip status changed. A missing trip status field reads as 0.
        saveUser();
    }

    public boolean isCurrentUser() {
        Account user = Account.getCurrent();
        return (this.getId() == user.getUserId());
    }

    /**
     * The account with id 1 is treated as the system user.
     */
    public boolean isSystemUser() {
        return (this.getId() == 1);
    }

    /**
     * tripStatusLabels[0] is for status 1. UNKNOWN, or any status that has no label in the array,
     * keeps defaultLabel.
     */
    public String getTripStatusLabel(String tripStatusLabels[], String defaultLabel) {
        String retVal = defaultLabel;

        try {
            if (getTripStatus() != Account.TripStatus.UNKNOWN.ordinal())
                retVal = tripStatusLabels[getTripStatus() - 1];
        } catch (IndexOutOfBoundsException uoobe) {
            // keep the default label
        }

        return retVal;
    }

    /**
     * statuses is indexed directly by experience. Out of range values give an empty string.
     */
    public String getStatusText(String[] statuses) {
        String retVal = "";
        try {
            retVal = statuses[this.getExperience()];
        }
        catch  (IndexOutOfBoundsException oobe) {
            // keep the empty text
        }
        return retVal;
    }

    public String getRelativeTime() {
        Date at = this.getLastActivity();

        return (at == null) ? null : (new PrettyTime()).format(at);
    }

    /**
     * Copies every preference field when the version or the trip status differs, in either
     * direction, then saves. Returns whether it did.
     */
    public boolean applyPreferences(PreferenceResult updatedPreferences) {
        // update profile when the version or the trip status differ
        boolean updateProfile =
                this.getVersion() != updatedPreferences.getVersion() || this.getTripStatus() != updatedPreferences.getTripStatus();

        if (updateProfile) {
            this.setExperience(updatedPreferences.getDreamExperience());
            this.setHidden(updatedPreferences.isHidden());
            this.setVersion(updatedPreferences.getVersion());
            this.setLastActivity(updatedPreferences.getLastActivity());
            this.setTripStatus(updatedPreferences.getTripStatus());
            this.setThumbnailUrl(updatedPreferences.getPublicId());
            this.saveUser();
        }

        return updateProfile;
    }


    /** load the user from the database by id on the UI thread */
    public static User loadUser(Long id) {
        // pull the matching user from the database
        return (User) BimooApplication.getInstance().getUserDao()
                .load(id);
    }

    /** load the user from the database by id asynchronously */
    public static void loadUserAsync(
            Long id,
            final AsyncOperationListener callback) {

        // get a session to run the query asynchronously
        startAsyncSession(callback)
                // load the user by id asynchronously
                .load(GenUser.class, id);
    }

    /** save user to the database on the UI thread */
    public Long insertUser() {
        return  BimooApplication.getInstance().getUserDao()
                .insert(this);
    }

    /** save user to the database on the UI thread */
    public void saveUser() {
        BimooApplication.getInstance().getUserDao()
                .insertOrReplace(this);
    }

    private static AsyncSession startAsyncSession(AsyncOperationListener successCallback) {
        AsyncSession asyncSession = BimooApplication.getInstance()
                // get a session to run the query asynchronously
                .getUserDao().getSession().startAsyncSession();

        // set the success callback
        asyncSession.setListenerMainThread(successCallback);

        return asyncSession;
    }

    /**
     * Always false for the system user. For others, compares experience with the ordinal of the
     * account's dream experience.
     */
    public boolean sharesDreamExperience() {
        boolean retVal = false; // defaults to a different experience
        if (!isSystemUser()) {
            Account user = Account.getCurrent();
            retVal = this.getExperience() == user.getDreamExperience().ordinal();
        }
        return retVal;
    }
}
