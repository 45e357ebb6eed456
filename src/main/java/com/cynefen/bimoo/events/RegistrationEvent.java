package com.cynefen.bimoo.events;

import com.cynefen.bimoo.dto.RegistrationResult;

/**
 * The server's registration result, and whether it assigned a display name other than the one
 * chosen.
 */
public class RegistrationEvent {

    private final RegistrationResult result;

    private final boolean nameChanged;

    public RegistrationEvent(RegistrationResult result, boolean nameChanged) {
        this.result = result;
        this.nameChanged = nameChanged;
    }

    public RegistrationResult getResult() {
        return this.result;
    }

    public boolean isNameChanged() {
        return this.nameChanged;
    }
}
