package com.cynefen.bimoo.jobs;

import com.cynefen.bimoo.events.PhotoPostEvent;
import com.cynefen.bimoo.events.Share;
import com.cynefen.bimoo.events.TextPostEvent;
import com.cynefen.bimoo.events.VideoPostEvent;
import com.cynefen.bimoo.models.Post;

import de.greenrobot.event.EventBus;

/**
 * Image upload for photo posts. Each stage posts an event typed PHOTO: offline queueing, success
 * and failure.
 */
public class UploadFullImageJob extends BaseUploadImageJob {

    public UploadFullImageJob(Share.PhotoSigned info) {
        super(info, 900, 1200);
    }

    @Override
    protected void onAddedOffline() {
        EventBus.getDefault().post(new TextPostEvent(Post.PostType.PHOTO));
    }

    @Override
    protected void onUploadSuccess() {
        EventBus.getDefault().post(new VideoPostEvent(Post.PostType.PHOTO));
    }

    @Override
    protected void onUploadFailure() {
        EventBus.getDefault().post(new PhotoPostEvent(Post.PostType.PHOTO));
    }
}
