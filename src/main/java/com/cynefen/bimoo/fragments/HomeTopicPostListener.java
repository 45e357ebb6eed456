/*
 * Handles an asynchronous photo-post load for a home topic. A found post is bound as a photo into
 * the fixed row and counted in the fragment's shownCount. Without a post, the topic is shown
 * plainly through showTopic. Failures are only logged.
 */
package com.cynefen.bimoo.fragments;

import android.view.View;

import com.crashlytics.android.Crashlytics;
import com.cynefen.bimoo.models.HomeTopic;
import com.cynefen.bimoo.models.Post;

import de.greenrobot.dao.async.AsyncDaoException;
import de.greenrobot.dao.async.AsyncOperation;
import de.greenrobot.dao.async.AsyncOperationListener;

/**
 * Binds a loaded post into the row at list position 3. With no post, it falls back to showing the
 * plain topic.
 */
class HomeTopicPostListener implements AsyncOperationListener {

    final HomeListFragment fragment;
    final HomeTopic topic;

    HomeTopicPostListener(HomeListFragment fragment, HomeTopic topic) {
        this.fragment = fragment;
        this.topic = topic;
    }

    public void onAsyncOperationCompleted(AsyncOperation op) {
        try {
            Post photoPost = (Post) op.getResult();
            if (photoPost != null) {
                // With position 0 first on screen, the child is 3 - 0 = 3.
                View view = fragment.listView.getChildAt(3 - fragment.listView.getFirstVisiblePosition());
                fragment.adapter.bindPhoto(view, photoPost, topic);

                // Only the photo branch increments shownCount; the showTopic branch does not touch
                // it here.
                fragment.shownCount++;
            } else {
                fragment.showTopic(topic);
            }
        } catch (AsyncDaoException exception) {
            Crashlytics.logException(exception);
        }
    }
}
