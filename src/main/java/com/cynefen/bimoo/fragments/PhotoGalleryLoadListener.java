/*
 * Shows the posts returned by an asynchronous gallery query in the photo gallery fragment.
 */
package com.cynefen.bimoo.fragments;

import com.crashlytics.android.Crashlytics;
import com.cynefen.bimoo.models.Post;

import de.greenrobot.dao.async.AsyncDaoException;
import de.greenrobot.dao.async.AsyncOperation;
import de.greenrobot.dao.async.AsyncOperationListener;

import java.util.List;

class PhotoGalleryLoadListener implements AsyncOperationListener {
    final PhotoGalleryFragment fragment;

    PhotoGalleryLoadListener(PhotoGalleryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAsyncOperationCompleted(AsyncOperation operation) {
        try {
            List<Post> queried = Post.castPosts((List) operation.getResult());
            // A null list from castPosts skips the update and keeps the posts already shown; a
            // query failure is logged and shows nothing new either.
            if (queried != null) {
                fragment.showPosts(queried);
            }
        } catch (AsyncDaoException e) {
            Crashlytics.logException(e);
        }
    }
}
