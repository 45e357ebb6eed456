/*
 * Carries the server's ProfileAdjustment from the constructor to subscribers through its one
 * getter; the final field fixes the reference at construction.
 */
package com.cynefen.bimoo.events;

import com.cynefen.bimoo.dto.ProfileAdjustment;

/**
 * The server's answer to a profile update.
 */
public class ProfileAdjustmentEvent {

    private final ProfileAdjustment profileAdjustment;

    public ProfileAdjustmentEvent(ProfileAdjustment profileAdjustment) {
        this.profileAdjustment = profileAdjustment;
    }

    public ProfileAdjustment getProfileAdjustment() {
        return this.profileAdjustment;
    }
}
