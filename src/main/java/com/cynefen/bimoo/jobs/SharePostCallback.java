/*
 * Handles the reply to SharePostJob's request for non-photo posts: success posts a PostSharedEvent
 * for the post type and logs a Post Shared analytics event with the DTO's type value, while
 * failure posts PostShareFailedEvent for the same type and passes the error to the job's
 * onNetworkError.
 */
package com.cynefen.bimoo.jobs;

import com.cynefen.bimoo.events.PostShareFailedEvent;
import com.cynefen.bimoo.events.PostSharedEvent;
import com.cynefen.bimoo.helpers.AnalyticsHelper;

import de.greenrobot.event.EventBus;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

class SharePostCallback implements Callback<Void> {

    final SharePostJob job;

    SharePostCallback(SharePostJob sharePostJob) {
        job = sharePostJob;
    }

    @Override
    public void success(Void aVoid, Response response) {
        notifyPostShared(aVoid,response);
    }

    @Override
    public void failure(RetrofitError error) {
        EventBus.getDefault().post(new PostShareFailedEvent(job.mPostDto.getPostType()));
        job.onNetworkError(error);
    }

    public void notifyPostShared(Void aVoid, Response response) {
        EventBus.getDefault().post(new PostSharedEvent(job.mPostDto.getPostType()));
        AnalyticsHelper.logEvent("Post Shared", "postType",
                String.valueOf(job.mPostDto.getTypeValue()));
    }
}
