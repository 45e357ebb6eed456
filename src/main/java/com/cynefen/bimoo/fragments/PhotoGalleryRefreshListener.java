/*
 * After a gallery refresh query, shows the returned posts, lets the fragment pick a post from the
 * same list and, if any came back, schedules the zoom hint.
 */
package com.cynefen.bimoo.fragments;

import com.crashlytics.android.Crashlytics;
import com.cynefen.bimoo.models.Post;

import de.greenrobot.dao.async.AsyncDaoException;
import de.greenrobot.dao.async.AsyncOperation;
import de.greenrobot.dao.async.AsyncOperationListener;

import java.util.List;

class PhotoGalleryRefreshListener implements AsyncOperationListener {
    final PhotoGalleryFragment fragment;

    PhotoGalleryRefreshListener(PhotoGalleryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAsyncOperationCompleted(AsyncOperation operation) {
        try {
            List<Post> posts = Post.castPosts((List) operation.getResult());
            // A null result changes nothing; showPosts runs before selectPost, both with the same
            // list, and failures are only logged.
            if (posts != null) {
                fragment.showPosts(posts);
                fragment.selectPost(posts);
                // The zoom hint is scheduled only when the refresh returned at least one post.
                if (posts.size() > 0) {
                    fragment.scheduleZoomHint();
                }
            }
        } catch (AsyncDaoException e) {
            Crashlytics.logException(e);
        }
    }
}
