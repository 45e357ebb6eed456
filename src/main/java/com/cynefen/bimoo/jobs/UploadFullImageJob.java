/*
 * Uploads a signed post photo through BaseUploadImageJob, passing 900 and 1200 to the base
 * constructor, and reports each stage for photo posts: PostQueuedEvent when added offline,
 * PostSharedEvent on success and PostShareFailedEvent on failure, each tagged with
 * Post.PostType.PHOTO.
 */
package com.cynefen.bimoo.jobs;

import com.cynefen.bimoo.events.PostShareFailedEvent;
import com.cynefen.bimoo.events.Share;
import com.cynefen.bimoo.events.PostQueuedEvent;
import com.cynefen.bimoo.events.PostSharedEvent;
import com.cynefen.bimoo.models.Post;

import de.greenrobot.event.EventBus;

public class UploadFullImageJob extends BaseUploadImageJob {

    public UploadFullImageJob(Share.PhotoSigned info) {
        super(info, 900, 1200);
    }

    @Override
    protected void onAddedOffline() {
        EventBus.getDefault().post(new PostQueuedEvent(Post.PostType.PHOTO));
    }

    @Override
    protected void onUploadSuccess() {
        EventBus.getDefault().post(new PostSharedEvent(Post.PostType.PHOTO));
    }

    @Override
    protected void onUploadFailure() {
        EventBus.getDefault().post(new PostShareFailedEvent(Post.PostType.PHOTO));
    }
}
