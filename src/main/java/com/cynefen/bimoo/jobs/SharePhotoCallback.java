/*
 * Handles the reply to SharePostJob's photo request: success posts a Share.PhotoSigned event with
 * the returned signature result and the job's image path, rotation, portrait flag and matrix
 * factor, then logs Post Shared; failure posts PostShareFailedEvent for the post type and hands
 * the error to onNetworkError.
 */
package com.cynefen.bimoo.jobs;

import com.cynefen.bimoo.dto.NewPhoto;
import com.cynefen.bimoo.dto.PhotoSignatureResult;
import com.cynefen.bimoo.dto.PostDTO;
import com.cynefen.bimoo.events.PostShareFailedEvent;
import com.cynefen.bimoo.events.Share;
import com.cynefen.bimoo.helpers.AnalyticsHelper;

import de.greenrobot.event.EventBus;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

class SharePhotoCallback implements Callback<PhotoSignatureResult> {

    final SharePostJob job;
    final PostDTO dto;

    SharePhotoCallback(SharePostJob sharePostJob, PostDTO postDTO) {
        job = sharePostJob;
        dto = postDTO;
    }

    @Override
    public void success(PhotoSignatureResult photoSignatureResult, Response response) {
        postPhotoSigned(photoSignatureResult,response);
    }

    @Override
    public void failure(RetrofitError error) {
        EventBus.getDefault().post(new PostShareFailedEvent(dto.getPostType()));
        job.onNetworkError(error);
    }

    public void postPhotoSigned(PhotoSignatureResult photoSignatureResult, Response response) {
        // The cast relies on SharePostJob using this callback only for PHOTO posts, for which
        // toPostDto builds a NewPhoto.
        NewPhoto newPhoto = (NewPhoto) job.mPostDto;
        // A portrait value of exactly 1 gives true; any other value gives false.
        EventBus.getDefault().post(new Share.PhotoSigned(photoSignatureResult, job.imagePath, job.imageRotation,
                newPhoto.getPortrait() == 1, job.matrixFactor));
        AnalyticsHelper.logEvent("Post Shared", "postType",
                String.valueOf(dto.getTypeValue()));
    }
}
