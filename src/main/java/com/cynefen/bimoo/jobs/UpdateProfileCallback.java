/*
 * Handles the reply to the profile update sent by UpdateProfileJob: success posts a
 * ProfileAdjustmentEvent carrying the adjustment that was sent, and failure posts
 * ProfileUpdateFailedEvent, writes the signed payload and signature to the crash log and hands the
 * error to onNetworkError.
 */
package com.cynefen.bimoo.jobs;

import com.crashlytics.android.Crashlytics;
import com.cynefen.bimoo.dto.ProfileAdjustment;
import com.cynefen.bimoo.events.ProfileUpdateFailedEvent;
import com.cynefen.bimoo.events.ProfileAdjustmentEvent;

import de.greenrobot.event.EventBus;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

class UpdateProfileCallback implements Callback<Void> {

    final UpdateProfileJob job;
    /**
     * The same ProfileAdjustment that was signed and sent, including any photo version, so
     * listeners on success see exactly what was submitted.
     */
    final ProfileAdjustment adjustment;
    final String payload;
    /**
     * The signed payload and its signature are written to the crash log only on failure.
     */
    final String signature;

    UpdateProfileCallback(UpdateProfileJob updateProfileJob, ProfileAdjustment profileAdjustment, String payload, String signature) {
        job = updateProfileJob;
        adjustment = profileAdjustment;
        this.payload = payload;
        this.signature = signature;
    }

    @Override
    public void success(Void aVoid, Response response) {
        notifyProfileUpdated(aVoid,response);
    }

    @Override
    public void failure(RetrofitError error) {
        // Listeners get ProfileUpdateFailedEvent before the job handles the error.
        EventBus.getDefault().post(new ProfileUpdateFailedEvent());
        Crashlytics.log(payload);
        Crashlytics.log(signature);
        job.onNetworkError(error);
    }

    public void notifyProfileUpdated(Void aVoid, Response response) {
        EventBus.getDefault().post(new ProfileAdjustmentEvent(adjustment));
    }
}
