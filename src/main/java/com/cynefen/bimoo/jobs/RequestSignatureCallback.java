/*
 * Turns the outcome of a signature request into events on the default EventBus: success wraps the
 * returned SignatureResult in a SignatureEvent, and failure hands the RetrofitError to the job's
 * handleError and posts a SignatureFailedEvent.
 */
package com.cynefen.bimoo.jobs;

import com.cynefen.bimoo.dto.SignatureResult;
import com.cynefen.bimoo.events.SignatureFailedEvent;
import com.cynefen.bimoo.events.SignatureEvent;

import de.greenrobot.event.EventBus;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

class RequestSignatureCallback implements Callback<SignatureResult> {

    final RequestSignatureJob job;

    RequestSignatureCallback(RequestSignatureJob job) {
        this.job = job;
    }

    @Override
    public void success(SignatureResult signatureResult, Response response) {
        postSignatureReceived(signatureResult,response);
    }

    @Override
    public void failure(RetrofitError error) {
        // The job handles the error before listeners receive SignatureFailedEvent.
        job.handleError(error);
        EventBus.getDefault().post(new SignatureFailedEvent());
    }

    /**
     * The Response argument is not read; only the deserialized SignatureResult travels in the
     * event.
     */
    public void postSignatureReceived(SignatureResult signatureResult, Response response) {
        EventBus.getDefault().post(new SignatureEvent(signatureResult));
    }
}
