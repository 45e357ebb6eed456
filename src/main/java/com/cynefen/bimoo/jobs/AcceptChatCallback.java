package com.cynefen.bimoo.jobs;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * A successful response has no effect. Only failures reach the job, through handleError.
 */
class AcceptChatCallback implements Callback<String> {

    final ChatJob job;

    AcceptChatCallback(ChatJob chatJob) {
        job = chatJob;
    }

    @Override
    public void success(String s, Response response) {
        handleResponse(s,response);
    }

    @Override
    public void failure(RetrofitError error) {
        job.handleError(error);
    }

    public void handleResponse(String s, Response response) {

    }
}
