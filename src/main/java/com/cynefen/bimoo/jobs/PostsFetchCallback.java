/*
 * Bridges the post fetch to the event bus. On success the body, which must be a String, is posted
 * as a PostsFetchedEvent; on failure the job's handleError runs and then a FetchFailedEvent tagged
 * POST is posted.
 */
package com.cynefen.bimoo.jobs;

import com.cynefen.bimoo.events.PostsFetchedEvent;
import com.cynefen.bimoo.events.FetchFailedEvent;
import com.cynefen.bimoo.models.Resource;

import de.greenrobot.event.EventBus;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Posts a successful post fetch as a PostsFetchedEvent carrying the String body.
 */
class PostsFetchCallback implements Callback {

    final FetchPostsJob job;

    PostsFetchCallback(FetchPostsJob job) {
        this.job = job;
    }

    @Override
    public void success(Object o, Response response) {
        // Any other body type throws ClassCastException.
        postPostsEvent((String) o, response);
    }

    public void postPostsEvent(String result, Response response) {
        EventBus.getDefault().post(new PostsFetchedEvent(result));
    }

    @Override
    public void failure(RetrofitError error) {
        job.handleError(error);
        EventBus.getDefault().post(new FetchFailedEvent(Resource.ResourceType.POST));
    }
}
