/*
 * Relays the result of a preference change request. A success is posted on the event bus as a
 * PreferenceEvent, while a failure goes only to the job's handleError and posts no event.
 */
package com.cynefen.bimoo.jobs;

import com.cynefen.bimoo.dto.PreferenceResult;
import com.cynefen.bimoo.events.PreferenceEvent;

import de.greenrobot.event.EventBus;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

class PreferenceChangeCallback implements Callback {

    final PreferenceChangeJob job;

    PreferenceChangeCallback(PreferenceChangeJob job) {
        this.job = job;
    }

    @Override
    public void success(Object o, Response response) {
        // The adapter's converter must yield a PreferenceResult, or this cast throws
        // ClassCastException.
        PreferenceResult preferenceResult = (PreferenceResult) o;
        postPreferenceChangeEvent(preferenceResult, response);
    }

    public void postPreferenceChangeEvent(PreferenceResult dto, Response response) {
        EventBus.getDefault().post(new PreferenceEvent(dto));
    }

    @Override
    public void failure(RetrofitError error) {
        job.handleError(error);
    }
}
