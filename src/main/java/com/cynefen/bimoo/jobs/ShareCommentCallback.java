package com.cynefen.bimoo.jobs;

import com.crashlytics.android.Crashlytics;
import com.cynefen.bimoo.events.CommentFailedEvent;
import com.cynefen.bimoo.events.CommentSentEvent;
import com.cynefen.bimoo.helpers.AnalyticsHelper;
import com.cynefen.bimoo.models.Post;

import de.greenrobot.event.EventBus;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

class ShareCommentCallback implements Callback<Void> {

    final ShareCommentJob job;
    /**
     * payload and signature are written to the crash log only when the request fails.
     */
    final String payload;
    final String signature;

    ShareCommentCallback(ShareCommentJob shareCommentJob, String payload, String signature) {
        job = shareCommentJob;
        this.payload = payload;
        this.signature = signature;
    }

    @Override
    public void success(Void aVoid, Response response) {
        notifyCommentShared(aVoid,response);
    }

    @Override
    public void failure(RetrofitError error) {
        // Listeners get CommentFailedEvent before the job handles the error.
        EventBus.getDefault().post(new CommentFailedEvent());
        Crashlytics.log(payload);
        Crashlytics.log(signature);
        job.onNetworkError(error);
    }

    public void notifyCommentShared(Void aVoid, Response response) {
        EventBus.getDefault().post(new CommentSentEvent());
        // The post is loaded by the comment DTO's post id, and its user must resolve to produce
        // the sharesDream value.
        Post post = Post.loadPost(job.mCommentDto.getPostId());
        AnalyticsHelper.logEvent("Comment Shared", "id", String.valueOf(job.mCommentDto.getPostId()),
                "sharesDream", String.valueOf(post.getUserModel().sharesDreamExperience()));
    }
}
