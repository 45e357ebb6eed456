/*
 * Holds the current user's profile, which getCurrent reads from the ProfileStore singleton and
 * setDirty hands back to that store. Trip status is derived from the start and end dates compared
 * with today. Each date setter recomputes it and re-resolves the marketing segment, which also
 * depends on a premium flag and on the tripConfirmed history. Changes to notification toggles,
 * dream, trip and segment log analytics events, with enum ordinals as the values. Contacts and
 * blocks are lists of user ids, and the linked User is loaded lazily and kept out of
 * serialization.
 */
package com.cynefen.bimoo.models;

import com.crashlytics.android.Crashlytics;
import com.cynefen.bimoo.ProfileStore;
import com.cynefen.bimoo.helpers.AnalyticsHelper;
import com.cynefen.bimoo.helpers.DateHelper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

/**
 * The User Profile class
 */
public class Account implements Serializable {

    /**
     * Fixed id for Java serialization; changing it makes instances serialized under the old value
     * fail to deserialize.
     */
    private static final long serialVersionUID = 1L;

    //Demographic data
    private long userId;
    private String userToken;
    private String displayName;
    private RegistrationStatus registrationStatus = RegistrationStatus.UNDEFINED;
    private DreamExperience dreamExperience = DreamExperience.FREESTYLE;
    private String dreamThoughts;
    /**
     * Within this class only refreshTripStatus assigns this, so it stays UNKNOWN until a date
     * setter or an explicit refresh runs.
     */
    private TripStatus tripStatus = TripStatus.UNKNOWN;
    private Date startDate;
    private Date endDate;
    private Parish parish = Parish.UNKNOWN;

    private String privateChannelName;
    private String presenceUUID;
    private String deviceToken;
    private int tempImageRotation;

    //Params for drawing
    private String tempPhotoPath;
    private String thumbnailUrl;
    private int tempImageMatrixFactor;
    private boolean tempImagePortrait;
    private boolean zoomHintShown;

    //MarketingSegment
    UserSegment segment = UserSegment.UNKNOWN;

    //Notifications
    private boolean mailAlertsEnabled = true;
    private boolean forumAlertsEnabled = true;
    private boolean relevancyEnabled = true;

    //TODO consider where to hold this information
    private boolean tripConfirmed;

    //Local state; the cached user is transient and not serialized
    private boolean dirty;
    /**
     * Filled on the first getUser call; as a transient field it comes back null after
     * deserialization and is reloaded then.
     */
    private transient User cachedUser;

    /**
     * Contact user ids; addContact keeps out duplicates and the id 1.
     */
    private ArrayList<Long> contacts = new ArrayList<>();
    /**
     * Blocked user ids; blockUser is the only method that adds and it keeps out duplicates, so the
     * single remove in unblockUser clears an id completely.
     */
    private ArrayList<Long> blocks = new ArrayList<>();

    /**
     * Reads the profile from the ProfileStore singleton; in this class, setDirty(true) is what
     * passes an instance to that store's setProfile.
     */
    public static Account getCurrent() {
        return ProfileStore.getInstance().getProfile();
    }

    public boolean isDirty() {
        return dirty;
    }

    public boolean isZoomHintShown() {
        return zoomHintShown;
    }

    public void setZoomHintShown(boolean zoomHintShown) {
        this.zoomHintShown = zoomHintShown;
    }

    public int getTempImageMatrixFactor() {
        return tempImageMatrixFactor;
    }

    public void setTempImageMatrixFactor(int tempImageMatrixFactor) {
        this.tempImageMatrixFactor = tempImageMatrixFactor;
    }

    public boolean isTempImagePortrait() {
        return tempImagePortrait;
    }

    public void setTempImagePortrait(boolean tempImagePortrait) {
        this.tempImagePortrait = tempImagePortrait;
    }

    public String getDreamThoughts() {
        return dreamThoughts;
    }

    public void setDreamThoughts(String dreamThoughts) {
        this.dreamThoughts = dreamThoughts;
    }

    public String getPresenceUUID() {
        return presenceUUID;
    }

    public void setPresenceUUID(String presenceUUID) {
        this.presenceUUID = presenceUUID;
    }

    public String getDeviceToken() {
        return deviceToken;
    }

    public void setDeviceToken(String deviceToken) {
        this.deviceToken = deviceToken;
    }

    public String getTempPhotoPath() {
        return tempPhotoPath;
    }

    public void setTempPhotoPath(String tempPhotoPath) {
        this.tempPhotoPath = tempPhotoPath;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }

    public int getTempImageRotation() {
        return tempImageRotation;
    }

    public void setTempImageRotation(int tempImageRotation) {
        this.tempImageRotation = tempImageRotation;
    }

    public boolean isMailAlertsEnabled() {
        return mailAlertsEnabled;
    }

    public void setMailAlertsEnabled(boolean mailAlertsEnabled) {
        this.mailAlertsEnabled = mailAlertsEnabled;
        // Logs on every call, even when the value is unchanged, with the new value as the action;
        // the forum and relevancy setters do the same under their own setting names.
        AnalyticsHelper.logEvent("NotificationSettingsChanged", "setting", "mailAlert", "action",
                String.valueOf(mailAlertsEnabled));
    }

    public boolean isForumAlertsEnabled() {
        return forumAlertsEnabled;
    }

    public void setForumAlertsEnabled(boolean forumAlertsEnabled) {
        this.forumAlertsEnabled = forumAlertsEnabled;
        AnalyticsHelper.logEvent("NotificationSettingsChanged", "setting", "forumAlert", "action",
                String.valueOf(forumAlertsEnabled));
    }

    public boolean isRelevancyEnabled() {
        return relevancyEnabled;
    }

    public void setRelevancyEnabled(boolean relevancyEnabled) {
        this.relevancyEnabled = relevancyEnabled;
        AnalyticsHelper.logEvent("NotificationSettingsChanged", "setting", "relevancyAlert", "action",
                String.valueOf(relevancyEnabled));
    }

    public UserSegment getSegment() {
        return segment;
    }

    /**
     * The flag drives persistence: true passes this instance to the store's setProfile, and false
     * passes it to saveProfile before clearing the flag. updateSegment calls it with false after a
     * segment change, so that change gets saved.
     */
    public void setDirty(boolean dirty) {
        if (dirty) {
            ProfileStore.getInstance().setProfile(this);
            this.dirty = true;
        } else {
            ProfileStore.getInstance().saveProfile(this);
            this.dirty = false;
        }
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public Parish getParish() {
        return parish;
    }

    public void setParish(Parish parish) {
        this.parish = parish;
    }

    public Date getStartDate() {
        return startDate;
    }

    public void setStartDate(Date startDate) {
        // Recomputes trip status and segment immediately; while the other date is still null, the
        // status resolves to UNKNOWN.
        this.startDate = startDate;
        refreshTripStatus();
    }

    public Date getEndDate() {
        return endDate;
    }

    public void setEndDate(Date endDate) {
        this.endDate = endDate;
        refreshTripStatus();
    }

    public DreamExperience getDreamExperience() {
        return dreamExperience;
    }

    /**
     * Logs and assigns only on a real change, using ordinals as the from and to values. The old
     * value is copied into a final local for the anonymous map initializer, and the field is
     * reassigned only after logging. Passing null throws NullPointerException from d.ordinal()
     * before the field changes.
     */
    public void setDreamExperience(final DreamExperience d) {
        if (dreamExperience != d) {
            final DreamExperience currentDream = dreamExperience;
            AnalyticsHelper.logEvent("DreamChanged", new HashMap<String, String>() {{
                put("from", String.valueOf(currentDream.ordinal()));
                put("to", String.valueOf(d.ordinal()));
            }});
            dreamExperience = d;
        }
    }

    public TripStatus getTripStatus() {
        return tripStatus;
    }

    public String getPrivateChannelName() {
        return privateChannelName;
    }

    public void setPrivateChannelName(String privateChannelName) {
        this.privateChannelName = privateChannelName;
    }

    public String getUserToken() {
        return userToken;
    }

    public void setUserToken(String userToken) {
        this.userToken = userToken;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    /**
     * Loads the User by userId on first use and caches it; if loadUser returns null, the lookup
     * repeats on the next call.
     */
    public User getUser() {
        if (cachedUser == null)
            cachedUser = User.loadUser(userId);
        return cachedUser;
    }

    public boolean isRegistrationCompleted() {
        return registrationStatus == RegistrationStatus.COMPLETED;
    }

    public boolean isRegistrationPending() {
        return registrationStatus == RegistrationStatus.PENDING;
    }

    public RegistrationStatus getRegistrationStatus() {
        return registrationStatus;
    }

    public void setRegistrationStatus(RegistrationStatus registrationStatus) {
        this.registrationStatus = registrationStatus;
    }

    /**
     * Hashes the string forms of five fields with the usual 31 * h + hash step, treating null as
     * empty text. Other fields, such as ids, alert flags or the lists, do not affect it. Because
     * Date's string form stops at seconds, dates that differ only in milliseconds give the same
     * value. The arithmetic wraps on int overflow.
     */
    public int fingerprint() {
        int h = 1;
        String[] fields = {
                stringOrEmpty(dreamExperience),
                stringOrEmpty(parish),
                stringOrEmpty(startDate),
                stringOrEmpty(endDate),
                stringOrEmpty(tempPhotoPath)
        };
        for (String field : fields) {
            h = 31 * h + field.hashCode();
        }
        return h;
    }

    public boolean isTripCompleted() {
        return (tripStatus == TripStatus.COMPLETED);
    }

    public boolean isTripUnknown() {
        return (tripStatus == TripStatus.UNKNOWN);
    }

    public boolean isTripInProgress() {
        return (tripStatus == TripStatus.IN_PROGRESS);
    }

    public boolean isTripPending() {
        return (tripStatus == TripStatus.PENDING);
    }

    /**
     * Returns false without adding for id 1 or for an id already present; otherwise it returns the
     * result of ArrayList.add, which is true. The long is boxed, and contains compares by value.
     */
    public boolean addContact(long id) {
        return !(id == 1 || contacts.contains(id)) && contacts.add(id);
    }

    /**
     * Logs UserBlocked and adds only when the id is not yet blocked; for an id already blocked it
     * returns false.
     */
    public boolean blockUser(long id) {
        boolean blocked = false;
        if (!isBlocked(id)) {
            AnalyticsHelper.logEvent("UserBlocked");
            blocked = blocks.add(id);
        }
        return blocked;
    }

    /**
     * The long argument boxes to Long, so remove(Object) runs and removes by value rather than by
     * index; returns false if the id was not blocked.
     */
    public boolean unblockUser(long id) {
        return isBlocked(id) && blocks.remove(id);
    }

    public boolean isBlocked(long id) {
        return blocks.contains(id);
    }

    /**
     * Returns a new array of the ids, so changing it leaves the contact list untouched.
     */
    public Long[] getContacts() {
        return contacts.toArray(new Long[contacts.size()]);
    }

    /**
     * Computes a segment from the premium flag and trip status without assigning it, though it may
     * set tripConfirmed. Premium: IN_PROGRESS gives PREMIUM, PENDING or UNKNOWN give LOCAL, and
     * COMPLETED keeps the current segment; in the first two cases a current INTERNATIONAL segment
     * marks the trip confirmed. Not premium: the result is INTERNATIONAL, except that COMPLETED
     * gives DOWN_MEMORY_LANE when the trip is confirmed or the current segment is PREMIUM or
     * LOCAL, which also confirms it. Example: INTERNATIONAL, premium, IN_PROGRESS gives PREMIUM
     * and confirms; later, not premium and COMPLETED gives DOWN_MEMORY_LANE.
     */
    private UserSegment resolveSegment(boolean isPremium) {
        UserSegment segment = this.segment;
        if (isPremium) {
            if (tripStatus == TripStatus.IN_PROGRESS) {
                segment = UserSegment.PREMIUM;
                confirmTripIfInternational();
            } else if (tripStatus == TripStatus.PENDING || tripStatus == TripStatus.UNKNOWN) {
                segment = UserSegment.LOCAL;
                confirmTripIfInternational();
            }
        } else {
            segment = UserSegment.INTERNATIONAL;
            if (tripStatus == TripStatus.COMPLETED) {
                if (tripConfirmed) {
                    segment = UserSegment.DOWN_MEMORY_LANE;
                } else if (this.segment == UserSegment.PREMIUM || this.segment == UserSegment.LOCAL) {
                    segment = UserSegment.DOWN_MEMORY_LANE;
                    tripConfirmed = true;
                }
            }
        }
        return segment;
    }

    /**
     * This method leaves a DOWN_MEMORY_LANE segment as it is; refreshTripStatus has no such check.
     * Otherwise the resolved segment is logged, stored and saved through setDirty(false) only when
     * it differs, even though resolveSegment may already have set tripConfirmed.
     */
    public void updateSegment(boolean hasPremium) {
        if (segment != UserSegment.DOWN_MEMORY_LANE) {
            final UserSegment segment = resolveSegment(hasPremium);
            if (segment != this.segment) {
                final UserSegment previous = this.segment;
                AnalyticsHelper.logEvent("UserSegmentChanged", new HashMap<String, String>() {
                    {
                        put("from", String.valueOf(previous.ordinal()));
                        put("to", String.valueOf(segment.ordinal()));
                    }
                });
                this.segment = segment;
                setDirty(false);
            }
        }
    }

    private void confirmTripIfInternational() {
        if (segment == UserSegment.INTERNATIONAL)
            tripConfirmed = true;
    }

    /**
     * Needs both dates, else UNKNOWN. A start after the today value gives PENDING. Otherwise an
     * end after it, or one for which DateHelper.isToday holds, gives IN_PROGRESS, and anything
     * else is COMPLETED. A start equal to the today value is not after it, so it counts as
     * started.
     */
    public TripStatus computeTripStatus() {
        TripStatus currentStatus = TripStatus.UNKNOWN;
        Date today = DateHelper.startOfToday();
        if (startDate != null && endDate != null) {
            if (startDate.after(today)) {
                currentStatus = TripStatus.PENDING;
            } else if (endDate.after(today) || DateHelper.isToday(endDate)) {
                currentStatus = TripStatus.IN_PROGRESS;
            } else {
                currentStatus = TripStatus.COMPLETED;
            }
        }
        return currentStatus;
    }

    /**
     * Stores and logs the recomputed trip status, then re-resolves the segment with premium
     * inferred from the current segment being PREMIUM or LOCAL. Example: LOCAL with a trip going
     * from PENDING to IN_PROGRESS becomes PREMIUM. The return value reports only the trip status
     * change, and unlike updateSegment nothing is saved here.
     */
    public boolean refreshTripStatus() {
        TripStatus currentStatus = computeTripStatus();
        boolean changed = tripStatus != currentStatus;
        if (changed) {
            AnalyticsHelper.logEvent("TripStatusChanged", "from",
                    String.valueOf(tripStatus.ordinal()), "to", String.valueOf(currentStatus.ordinal()));
            tripStatus = currentStatus;
        }

        boolean isPremium = (segment == UserSegment.PREMIUM || segment == UserSegment.LOCAL);
        final UserSegment previous = segment;
        final UserSegment next = resolveSegment(isPremium);
        if (next != previous) {
            AnalyticsHelper.logEvent("UserSegmentChanged", new HashMap<String, String>() {{
                put("from", String.valueOf(previous.ordinal()));
                put("to", String.valueOf(next.ordinal()));
            }});
            segment = next;
        }
        return changed;
    }

    private String stringOrEmpty(Object o) {
        return (o == null) ? "" : String.valueOf(o);
    }

    /**
     * Indexes values by the dream experience ordinal, so the array must follow enum order.
     * Example: a three-element array with CULTURAL (ordinal 4) reaches the catch, which logs to
     * Crashlytics and returns an empty string. A null array is not caught.
     */
    public String pickForDreamExperience(String[] values) {
        String pick = "";
        try {
            pick = values[getDreamExperience().ordinal()];
        } catch (IndexOutOfBoundsException e) {
            Crashlytics.logException(e);
        }
        return pick;
    }

    @Override
    public String toString() {
        String toString = "";
        toString = toString.concat("User Id:").concat(String.valueOf(userId));
        toString = toString.concat("User Token: ").concat(userToken != null ? userToken : "");
        return toString;
    }

    /**
     * These ordinals are what UserSegmentChanged events log, so reordering the constants shifts
     * the reported values.
     */
    public enum UserSegment {
        UNKNOWN, PREMIUM, LOCAL, INTERNATIONAL, DOWN_MEMORY_LANE;
    }

    public enum Parish {
        UNKNOWN, ST_LUCY, ST_PETER, ST_JAMES, ST_ANDREW, ST_THOMAS, ST_JOSEPH, ST_MICHAEL, ST_GEORGE,
        ST_JOHN, CHRIST_CHURCH, ST_PHILIP;

        /**
         * Codes 1 to 11 map to the constant with that ordinal; any other code, including 0, gives
         * UNKNOWN. Example: fromCode(10) is CHRIST_CHURCH, ordinal 10.
         */
        public static Parish fromCode(int code) {
            Parish parish = Parish.UNKNOWN;
            switch (code) {
                case 1:
                    parish = ST_LUCY;
                    break;
                case 2:
                    parish = ST_PETER;
                    break;
                case 3:
                    parish = ST_JAMES;
                    break;
                case 4:
                    parish = ST_ANDREW;
                    break;
                case 5:
                    parish = ST_THOMAS;
                    break;
                case 6:
                    parish = ST_JOSEPH;
                    break;
                case 7:
                    parish = ST_MICHAEL;
                    break;
                case 8:
                    parish = ST_GEORGE;
                    break;
                case 9:
                    parish = ST_JOHN;
                    break;
                case 10:
                    parish = CHRIST_CHURCH;
                    break;
                case 11:
                    parish = ST_PHILIP;
                    break;
            }
            return parish;
        }
    }

    public enum DreamExperience {
        FREESTYLE, ADVENTURE, RELAXATION, SOCIAL, CULTURAL;

        /**
         * Codes 1 to 4 match the ordinals; 0 and any unlisted code give FREESTYLE.
         */
        public static DreamExperience fromCode(int code) {
            DreamExperience experience = DreamExperience.FREESTYLE;
            switch (code) {
                case 1:
                    experience = ADVENTURE;
                    break;
                case 2:
                    experience = RELAXATION;
                    break;
                case 3:
                    experience = SOCIAL;
                    break;
                case 4:
                    experience = CULTURAL;
                    break;
            }
            return experience;
        }
    }

    public enum RegistrationStatus {
        UNDEFINED, PENDING, COMPLETED
    }

    /**
     * Declaration order fixes the ordinals that TripStatusChanged events log.
     */
    public enum TripStatus {
        UNKNOWN, PENDING, IN_PROGRESS, COMPLETED;
    }
}
