/*
 * A plain mutable holder for one selectable status entry: a name, detail text, the related user,
 * and enabled and selected flags. These start as null or false.
 */
package com.cynefen.bimoo.models;

public class UserStatus {

    private String name;
    private String detail;
    private User user;
    private boolean enabled;
    private boolean selected;

    public UserStatus() {

    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    /**
     * Delegates to the attached user, so setUser must be called first. With no user set, this
     * throws NullPointerException.
     */
    public boolean isCurrentUser() {
        return user.isCurrentUser();
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
