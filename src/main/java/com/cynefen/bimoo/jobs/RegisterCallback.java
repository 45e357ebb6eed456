/*
 * Turns the registration response into events. Success posts a RegistrationEvent carrying the
 * result and a flag; failure posts a RegistrationFailedEvent and hands the error to the job's
 * logError.
 */
package com.cynefen.bimoo.jobs;

import com.cynefen.bimoo.dto.RegistrationResult;
import com.cynefen.bimoo.events.RegistrationFailedEvent;
import com.cynefen.bimoo.events.RegistrationEvent;
import com.cynefen.bimoo.models.Account;

import de.greenrobot.event.EventBus;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

class RegisterCallback implements Callback {

    final RegisterJob job;
    /**
     * The account given at construction, which is the one compared with the result, not whatever
     * account is current when the response arrives.
     */
    final Account account;

    RegisterCallback(RegisterJob job, Account acct) {
        this.job = job;
        this.account = acct;
    }

    @Override
    public void success(Object o, Response response) {
        RegistrationResult registrationResult = (RegistrationResult) o;
        postRegistrationEvent(registrationResult, response);
    }

    public void postRegistrationEvent(RegistrationResult dto, Response response) {
        // The flag is true when the assigned name differs from the account's display name,
        // ignoring case: "Ann" against "ann" gives false, and "Ann" against "Bob" gives true.
        boolean challengeNameGenerator = !dto.getAssignedName().equalsIgnoreCase(account.getDisplayName());
        EventBus.getDefault().post(new RegistrationEvent(dto, challengeNameGenerator));
    }

    @Override
    public void failure(RetrofitError error) {
        // RegistrationFailedEvent is posted before the error is logged, so subscribers hear of the
        // failure first.
        EventBus.getDefault().post(new RegistrationFailedEvent());
        job.logError(error);
    }
}
