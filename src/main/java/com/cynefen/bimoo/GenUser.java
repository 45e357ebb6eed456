package com.cynefen.bimoo;

import java.io.Serializable;
import java.util.List;

/**
 * Serializable entity. session and dao are transient, so a deserialized copy has no session until
 * setSession is called again.
 */
public class GenUser implements Serializable {

    private Long id;
    /** Not-null value. */
    private int experience;
    /**
     * A null hidden is stored as SQL NULL, which is distinct from false (0).
     */
    private Boolean hidden;
    private Integer tripStatus;
    private Integer version;
    private java.util.Date lastActivity;
    /** Not-null value. */
    private String displayName;
    /** Not-null value. */
    private String presenceId;
    /** Not-null value. */
    private String thumbnailUrl;

    private transient BimooDaoSession session;

    private transient GenUserDao dao;

    private List<GenComment> comments;
    private List<GenMessage> messages;
    private List<GenPost> posts;
    private List<GenLike> likes;

    public GenUser() {
    }

    /**
     * Assigns every column field in Properties order. GenUserDao.readEntity uses this to build an
     * entity from a row.
     */
    public void setFields(Long id, int experience, Boolean hidden, Integer tripStatus, Integer version, java.util.Date lastActivity, String displayName, String presenceId, String thumbnailUrl) {
        this.id = id;
        this.experience = experience;
        this.hidden = hidden;
        this.tripStatus = tripStatus;
        this.version = version;
        this.lastActivity = lastActivity;
        // displayName, presenceId and thumbnailUrl map to NOT NULL TEXT columns. bindString
        // rejects null with IllegalArgumentException, so set them before insert or update.
        this.displayName = displayName;
        this.presenceId = presenceId;
        this.thumbnailUrl = thumbnailUrl;
    }

    /** Called by the DAO when the entity is attached. */
    public void setSession(BimooDaoSession session) {
        this.session = session;
        // Passing null detaches the entity: both session and dao become null.
        dao = session != null ? session.getUserDao() : null;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    /** Not-null value. */
    public int getExperience() {
        return experience;
    }

    /** Not-null value; ensure this value is available before it is saved to the database. */
    public void setExperience(int experience) {
        this.experience = experience;
    }

    public Boolean getHidden() {
        return hidden;
    }

    public void setHidden(Boolean hidden) {
        this.hidden = hidden;
    }

    public Integer getTripStatus() {
        return tripStatus;
    }

    public void setTripStatus(Integer tripStatus) {
        this.tripStatus = tripStatus;
    }

    public Integer getVersion() {
        return version;
    }

    public void setVersion(Integer version) {
        this.version = version;
    }

    public java.util.Date getLastActivity() {
        return lastActivity;
    }

    public void setLastActivity(java.util.Date lastActivity) {
        this.lastActivity = lastActivity;
    }

    /** Not-null value. */
    public String getDisplayName() {
        return displayName;
    }

    /** Not-null value; ensure this value is available before it is saved to the database. */
    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    /** Not-null value. */
    public String getPresenceId() {
        return presenceId;
    }

    /** Not-null value; ensure this value is available before it is saved to the database. */
    public void setPresenceId(String presenceId) {
        this.presenceId = presenceId;
    }

    /** Not-null value. */
    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    /** Not-null value; ensure this value is available before it is saved to the database. */
    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }

}
