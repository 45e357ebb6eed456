/*
 * Uploads a signed profile photo through BaseUploadImageJob, passing 200 and 200 to the base
 * constructor, and maps the upload stages to profile photo events.
 */
package com.cynefen.bimoo.jobs;

import com.cynefen.bimoo.events.ProfilePhotoQueuedEvent;
import com.cynefen.bimoo.events.ProfilePhotoUploadedEvent;
import com.cynefen.bimoo.events.ProfilePhotoFailedEvent;
import com.cynefen.bimoo.events.Share;
import com.cynefen.bimoo.helpers.ImageHelper;

import de.greenrobot.event.EventBus;

import java.io.File;

/**
 * Profile image upload. Posts ProfilePhotoQueuedEvent when queued offline,
 * ProfilePhotoUploadedEvent on success and ProfilePhotoFailedEvent on failure.
 */
public class UploadProfileImageJob extends BaseUploadImageJob {

    public UploadProfileImageJob(Share.PhotoSigned info) {
        super(info, 200, 200);
    }

    @Override
    protected void onAddedOffline() {
        EventBus.getDefault().post(new ProfilePhotoQueuedEvent());
    }

    @Override
    protected void onUploadSuccess() {
        EventBus.getDefault().post(new ProfilePhotoUploadedEvent());
    }

    @Override
    protected void onUploadFailure() {
        EventBus.getDefault().post(new ProfilePhotoFailedEvent());
    }

    @Override
    protected void deleteTemporaryFile() {
        super.deleteTemporaryFile();
        // Besides the base class's temporary file, this also deletes the source image at mInfo's
        // image path; UploadImageCallback calls it after both success and failure, so that image
        // is removed in either case.
        File file = new File(mInfo.getImagePath());
        ImageHelper.deleteFile(file);
    }
}
