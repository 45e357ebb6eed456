/*
 * Plain serializable holder for one resource row: an id, an API version, a badge reset date and
 * three nullable time points, with no session, relations or persistence logic of its own. Values
 * come in either field by field through the setters or all at once through setAll.
 */
package com.cynefen.bimoo;

import java.io.Serializable;
import java.util.Date;

public class GenResource implements Serializable {
    /**
     * A primitive, so it reads as 0 until set, while the boxed fields below start as null.
     */
    private int apiVersion;
    private Date badgeResetDate;
    private Double fastForwardFromTimePoint;
    private Double fastForwardToTimePoint;
    private Long id;
    private Double lastTimePoint;

    /**
     * Sets all six fields in one call in parameter order; a null argument stores null for any
     * boxed field.
     */
    public void setAll(Long id, int apiVersion, Date badgeResetDate, Double fastForwardFromTimePoint, Double fastForwardToTimePoint, Double lastTimePoint) {
        this.id = id;
        this.apiVersion = apiVersion;
        this.badgeResetDate = badgeResetDate;
        this.fastForwardFromTimePoint = fastForwardFromTimePoint;
        this.fastForwardToTimePoint = fastForwardToTimePoint;
        this.lastTimePoint = lastTimePoint;
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public int getApiVersion() {
        return this.apiVersion;
    }

    public void setApiVersion(int apiVersion) {
        this.apiVersion = apiVersion;
    }

    public Date getBadgeResetDate() {
        return this.badgeResetDate;
    }

    public void setBadgeResetDate(Date badgeResetDate) {
        this.badgeResetDate = badgeResetDate;
    }

    public Double getFastForwardFromTimePoint() {
        return this.fastForwardFromTimePoint;
    }

    public void setFastForwardFromTimePoint(Double fastForwardFromTimePoint) {
        this.fastForwardFromTimePoint = fastForwardFromTimePoint;
    }

    public Double getFastForwardToTimePoint() {
        return this.fastForwardToTimePoint;
    }

    public void setFastForwardToTimePoint(Double fastForwardToTimePoint) {
        this.fastForwardToTimePoint = fastForwardToTimePoint;
    }

    public Double getLastTimePoint() {
        return this.lastTimePoint;
    }

    public void setLastTimePoint(Double lastTimePoint) {
        this.lastTimePoint = lastTimePoint;
    }
}
