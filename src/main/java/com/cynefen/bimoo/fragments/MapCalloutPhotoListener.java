/*
 * Handles an asynchronous lookup of a post for a callout. When a post is found, the callout is
 * marked as having a photo and the post's shared photo starts loading into the callout image. No
 * post leaves hasPhoto as it was, and failures are only logged.
 */
package com.cynefen.bimoo.fragments;

import com.crashlytics.android.Crashlytics;
import com.cynefen.bimoo.R;
import com.cynefen.bimoo.controllers.PhotoController;
import com.cynefen.bimoo.models.Post;

import de.greenrobot.dao.async.AsyncDaoException;
import de.greenrobot.dao.async.AsyncOperation;
import de.greenrobot.dao.async.AsyncOperationListener;

class MapCalloutPhotoListener implements AsyncOperationListener {

    final MapCalloutFragment fragment;

    MapCalloutPhotoListener(MapCalloutFragment fragment) {
        this.fragment = fragment;
    }

    public void onAsyncOperationCompleted(AsyncOperation op) {
        try {
            Post post = (Post) op.getResult();
            if (post != null) {
                // Set only when a post was found. The action button later passes this flag as
                // showPhotos.
                fragment.hasPhoto = true;
                // The placeholder shows until the image loads. PhotoLoadCallback then switches the
                // image to center-crop through this listener's fragment.
                PhotoController.getInstance().loadImageFillingView(
                        post.getSharedPhotoUrl(), R.drawable.white_picture_placeholder, fragment.views.imageView, new PhotoLoadCallback(this));
            }
        } catch (AsyncDaoException exception) {
            Crashlytics.logException(exception);
        }
    }
}
