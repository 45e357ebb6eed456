package com.cynefen.bimoo.jobs;

import com.crashlytics.android.Crashlytics;
import com.cynefen.bimoo.events.LikeFailedEvent;
import com.cynefen.bimoo.events.LikeSentEvent;
import com.cynefen.bimoo.helpers.AnalyticsHelper;
import com.cynefen.bimoo.models.Post;

import de.greenrobot.event.EventBus;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

class ShareLikeCallback implements Callback<Void> {

    final ShareLikeJob job;
    final String payload;
    final String signature;

    ShareLikeCallback(ShareLikeJob shareLikeJob, String payload, String signature) {
        job = shareLikeJob;
        this.payload = payload;
        this.signature = signature;
    }

    @Override
    public void success(Void aVoid, Response response) {
        notifyLikeShared(aVoid,response);
    }

    @Override
    public void failure(RetrofitError error) {
        // Only a failure with status 422 posts nothing, logs nothing and is not passed to
        // onNetworkError; one with no HTTP response (offline, timeout) is reported.
        if (error.getResponse() == null || error.getResponse().getStatus() != 422) {
            EventBus.getDefault().post(new LikeFailedEvent());
            Crashlytics.log(payload);
            Crashlytics.log(signature);
            job.onNetworkError(error);
        }
    }

    public void notifyLikeShared(Void aVoid, Response response) {
        EventBus.getDefault().post(new LikeSentEvent());
        // The post is loaded by the like DTO's post id, and its user must resolve to produce the
        // sharesDream value.
        Post post = Post.loadPost(job.mLikeDto.getPostId());
        AnalyticsHelper.logEvent("Like Shared", "id", String.valueOf(job.mLikeDto.getPostId()),
                "sharesDream", String.valueOf(post.getUserModel().sharesDreamExperience()));
    }
}
