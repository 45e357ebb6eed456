/*
 * Handles an asynchronous load of the latest forum post. The post is turned into a subtitle on the
 * forum home topic, and that topic's row is rebound in the visible list. A null post or a missing
 * topic changes nothing, and a failed operation is only logged.
 */
package com.cynefen.bimoo.fragments;

import android.view.View;

import com.crashlytics.android.Crashlytics;
import com.cynefen.bimoo.models.HomeTopic;
import com.cynefen.bimoo.models.Post;

import de.greenrobot.dao.async.AsyncDaoException;
import de.greenrobot.dao.async.AsyncOperation;
import de.greenrobot.dao.async.AsyncOperationListener;

class ForumTopicListener implements AsyncOperationListener {

    final HomeListFragment fragment;

    ForumTopicListener(HomeListFragment fragment) {
        this.fragment = fragment;
    }

    public void onAsyncOperationCompleted(AsyncOperation op) {
        String subtitle;
        try {
            Post forumPost = (Post) op.getResult();
            if (forumPost != null) {
                HomeTopic topic = HomeTopic.findByType(HomeTopic.HomeTopicType.FORUM);
                if (topic != null) {
                    // A new-dreamer post shows its content alone. Any other post shows its title
                    // and then its relative time on the next line, e.g. "Meetup" followed by its
                    // time.
                    if (forumPost.isNewDreamer()) {
                        subtitle = forumPost.getContent();
                    } else {
                        subtitle = String.format("%s\n%s", forumPost.getTitle(), forumPost.getRelativeTime());
                    }
                    topic.setSubTitle(subtitle);

                    // List position 2 is the forum row; children count from the first row on
                    // screen.
                    View view = fragment.listView.getChildAt(2 - fragment.listView.getFirstVisiblePosition());
                    fragment.adapter.bindTopic(view, topic);
                }
            }
        } catch (AsyncDaoException exception) {
            Crashlytics.logException(exception);
        }
    }
}
