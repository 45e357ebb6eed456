package com.cynefen.bimoo.jobs;

import com.cynefen.bimoo.events.HelpEvent;
import com.cynefen.bimoo.events.InviteEvent;
import com.cynefen.bimoo.events.JoinEvent;
import com.cynefen.bimoo.events.Share;
import com.cynefen.bimoo.helpers.ImageHelper;

import de.greenrobot.event.EventBus;

import java.io.File;

/**
 * Profile image upload. Posts HelpEvent when queued offline, InviteEvent on success and JoinEvent
 * on failure.
 */
public class UploadProfileImageJob extends BaseUploadImageJob {

    public UploadProfileImageJob(Share.PhotoSigned info) {
        super(info, 200, 200);
    }

    @Override
    protected void onAddedOffline() {
        EventBus.getDefault().post(new HelpEvent());
    }

    @Override
    protected void onUploadSuccess() {
        EventBus.getDefault().post(new InviteEvent());
    }

    @Override
    protected void onUploadFailure() {
        EventBus.getDefault().post(new JoinEvent());
    }

    @Override
    protected void deleteTemporaryFile() {
        // Base cleanup runs first, then the source file at mInfo's path is deleted as well.
        super.deleteTemporaryFile();
        File file = new File(mInfo.getImagePath());
        ImageHelper.deleteFile(file);
    }
}
