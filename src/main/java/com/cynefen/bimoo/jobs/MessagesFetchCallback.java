/*
 * Bridges the message fetch to the event bus. On success the String body is posted; on failure the
 * job's handleError runs before subscribers get a FetchFailedEvent tagged MESSAGE.
 */
package com.cynefen.bimoo.jobs;

import com.cynefen.bimoo.events.FetchFailedEvent;
import com.cynefen.bimoo.events.MessagesFetchedEvent;
import com.cynefen.bimoo.models.Resource;

import de.greenrobot.event.EventBus;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Posts a successful message fetch as a MessagesFetchedEvent; the body must be a String.
 */
class MessagesFetchCallback implements Callback {

    final FetchMessagesJob job;

    MessagesFetchCallback(FetchMessagesJob job) {
        this.job = job;
    }

    @Override
    public void success(Object o, Response response) {
        // A body that is not a String throws ClassCastException here.
        postMessagesEvent((String) o, response);
    }

    public void postMessagesEvent(String result, Response response) {
        EventBus.getDefault().post(new MessagesFetchedEvent(result));
    }

    @Override
    public void failure(RetrofitError error) {
        job.handleError(error);
        EventBus.getDefault().post(new FetchFailedEvent(Resource.ResourceType.MESSAGE));
    }
}
