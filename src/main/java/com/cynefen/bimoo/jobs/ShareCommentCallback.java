package com.cynefen.bimoo.jobs;

import com.crashlytics.android.Crashlytics;
import com.cynefen.bimoo.events.ScrollEvent;
import com.cynefen.bimoo.events.SyncEvent;
import com.cynefen.bimoo.helpers.AnalyticsHelper;
import com.cynefen.bimoo.models.Post;

import de.greenrobot.event.EventBus;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

class ShareCommentCallback implements Callback<Void> {

    final ShareCommentJob job;
    /**
     * firstLog and secondLog are written to the crash log only when the request fails.
     */
    final String firstLog;
    final String secondLog;

    ShareCommentCallback(ShareCommentJob shareCommentJob, String firstLog, String secondLog) {
        job = shareCommentJob;
        this.firstLog = firstLog;
        this.secondLog = secondLog;
    }

    @Override
    public void success(Void aVoid, Response response) {
        notifyCommentShared(aVoid,response);
    }

    @Override
    public void failure(RetrofitError error) {
        // Listeners get ScrollEvent before the job handles the error.
        EventBus.getDefault().post(new ScrollEvent());
        Crashlytics.log(firstLog);
        Crashlytics.log(secondLog);
        job.onNetworkError(error);
    }

    public void notifyCommentShared(Void aVoid, Response response) {
        EventBus.getDefault().post(new SyncEvent());
        // The post is loaded by the comment DTO's post id, and its user must resolve to produce
        // the sharesDream value.
        Post post = Post.loadPost(job.mCommentDto.getPostId());
        AnalyticsHelper.logEvent("Comment Shared", "id", String.valueOf(job.mCommentDto.getPostId()),
                "sharesDream", String.valueOf(post.getUserModel().sharesDreamExperience()));
    }
}
