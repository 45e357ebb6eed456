package com.cynefen.bimoo.jobs;

import com.cynefen.bimoo.events.ErrorEvent;
import com.cynefen.bimoo.events.ResourceTypeEvent;
import com.cynefen.bimoo.models.Resource;

import de.greenrobot.event.EventBus;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Posts a successful post fetch as an ErrorEvent carrying the String body.
 */
class PostsFetchCallback implements Callback {

    final FetchPostsJob job;

    PostsFetchCallback(FetchPostsJob job) {
        this.job = job;
    }

    @Override
    public void success(Object o, Response response) {
        postPostsEvent((String) o, response);
    }

    public void postPostsEvent(String result, Response response) {
        EventBus.getDefault().post(new ErrorEvent(result));
    }

    @Override
    public void failure(RetrofitError error) {
        job.handleError(error);
        EventBus.getDefault().post(new ResourceTypeEvent(Resource.ResourceType.POST));
    }
}
