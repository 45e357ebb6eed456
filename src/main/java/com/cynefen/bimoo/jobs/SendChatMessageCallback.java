package com.cynefen.bimoo.jobs;

import com.cynefen.bimoo.events.ChatMessageFailedEvent;

import de.greenrobot.event.EventBus;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Success has no effect. On failure, a ChatMessageFailedEvent with the job's index is posted
 * before the job handles the error.
 */
class SendChatMessageCallback implements Callback<String> {

    final ChatJob job;

    SendChatMessageCallback(ChatJob chatJob) {
        job = chatJob;
    }

    @Override
    public void success(String s, Response response) {
        handleResponse(s,response);
    }

    @Override
    public void failure(RetrofitError error) {
        EventBus.getDefault().post(new ChatMessageFailedEvent(job.index));
        job.handleError(error);
    }

    public void handleResponse(String s, Response response) {

    }
}
