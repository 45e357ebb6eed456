/*
 * Fills the post details screen once its asynchronous query finishes: the fragment is told about
 * the post, a new detail adapter is set on the expandable list, the first groups are expanded, the
 * linked place is remembered with its menu item shown, and the post title is pushed to the host.
 */
package com.cynefen.bimoo.fragments;

import com.crashlytics.android.Crashlytics;
import com.cynefen.bimoo.adapter.PostDetailAdapter;
import com.cynefen.bimoo.models.Post;

import de.greenrobot.dao.async.AsyncDaoException;
import de.greenrobot.dao.async.AsyncOperation;
import de.greenrobot.dao.async.AsyncOperationListener;

class PostDetailsLoadListener implements AsyncOperationListener {
    final PostDetailsFragment fragment;

    PostDetailsLoadListener(PostDetailsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAsyncOperationCompleted(AsyncOperation operation) {
        try {
            Post queried = (Post) operation.getResult();
            // A null post leaves the screen as it was.
            if (queried != null) {
                fragment.onPostLoaded(queried);
                PostDetailAdapter detailAdapter = new PostDetailAdapter(fragment.getActivity(), queried);
                fragment.listView.setAdapter(detailAdapter);
                // Expands the first expandedGroupCount groups of the adapter that was just set.
                for (int i = 0; i < PostDetailsFragment.expandedGroupCount; i ++) {
                    fragment.listView.expandGroup(i);
                }
                if (queried.getMapAssetModel() != null) {
                    fragment.poiId = queried.getMapAssetModel().getId();
                    // The menu item may not exist yet; then only poiId is stored.
                    if (fragment.poiMenuItem != null) {
                        fragment.poiMenuItem.setVisible(true);
                    }
                }
                // hostName is also the title the details menu uses when bookmarking this post.
                fragment.hostName = queried.getTitle();
                fragment.updateHost(queried.getTitle(), fragment.hostPost);
            }
        } catch (AsyncDaoException e) {
            Crashlytics.logException(e);
        }
    }
}
