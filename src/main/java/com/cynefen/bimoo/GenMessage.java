package com.cynefen.bimoo;

import de.greenrobot.dao.DaoException;

import java.io.Serializable;
import java.util.Date;

/**
 * Entity mapped to table "GEN_MESSAGE". type and status hold enum ordinals, so they are primitive
 * and read 0 when a message arrives without them.
 */
public class GenMessage implements Serializable {
    private Long id;
    /** Id of the message on the server; null for messages made on the device. */
    private Long sourceId;
    private int type;
    private int status;
    private Boolean hidden;
    private Integer version;
    private Date lastActivity;
    private String subject;
    private String body;
    private String icon;
    private long userId;

    private GenUser genUser;
    private Long genUser__resolvedKey;

    /**
     * Both transient, so a deserialized message has no session until the DAO attaches it again.
     */
    private transient BimooDaoSession daoSession;
    private transient GenMessageDao myDao;

    /**
     * Argument order follows the column order GenMessageDao.readEntity reads in.
     */
    public void setFields(Long id, Long sourceId, int type, int status, Boolean hidden, Integer version, Date lastActivity, String subject, String body, String icon, long userId) {
        this.id = id;
        this.sourceId = sourceId;
        this.type = type;
        this.status = status;
        this.hidden = hidden;
        this.version = version;
        this.lastActivity = lastActivity;
        this.subject = subject;
        this.body = body;
        this.icon = icon;
        this.userId = userId;
    }

    /** Called by the DAO when the entity is attached; null detaches it. */
    public void attachSession(BimooDaoSession daoSession) {
        this.daoSession = daoSession;
        this.myDao = daoSession != null ? daoSession.getMessageDao() : null;
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getSourceId() {
        return this.sourceId;
    }

    public void setSourceId(Long sourceId) {
        this.sourceId = sourceId;
    }

    public int getType() {
        return this.type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getStatus() {
        return this.status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public Boolean getHidden() {
        return this.hidden;
    }

    public void setHidden(Boolean hidden) {
        this.hidden = hidden;
    }

    public Integer getVersion() {
        return this.version;
    }

    public void setVersion(Integer version) {
        this.version = version;
    }

    public Date getLastActivity() {
        return this.lastActivity;
    }

    public void setLastActivity(Date lastActivity) {
        this.lastActivity = lastActivity;
    }

    public String getSubject() {
        return this.subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getBody() {
        return this.body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public String getIcon() {
        return this.icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public long getUserId() {
        return this.userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    /**
     * Reloads only when userId differs from the key the cached user was loaded for.
     */
    public GenUser getGenUser() {
        long __key = this.userId;
        if (this.genUser__resolvedKey == null || !this.genUser__resolvedKey.equals(__key)) {
            if (this.daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            GenUser genUserNew = this.daoSession.getUserDao().load(__key);
            synchronized (this) {
                this.genUser = genUserNew;
                this.genUser__resolvedKey = __key;
            }
        }
        return this.genUser;
    }

    public void setGenUser(GenUser genUser) {
        // userId is a primitive NOT NULL column, so "no user" cannot be stored.
        if (genUser == null) {
            throw new DaoException("To-one property 'userId' has not-null constraint; cannot set to-one to null");
        }
        synchronized (this) {
            this.genUser = genUser;
            this.userId = genUser.getId();
            this.genUser__resolvedKey = this.userId;
        }
    }

    /** Works only after the DAO has attached a session. The row is matched by id. */
    public void update() {
        if (this.myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        this.myDao.update(this);
    }

    public void delete() {
        if (this.myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        this.myDao.delete(this);
    }
}
