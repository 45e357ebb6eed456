/*
 * Handles an asynchronous dream-post lookup for a home topic it was given. When a post arrives,
 * the topic is rewritten in place with the dream type, title, post content, post id and icon, and
 * its row is rebound. When no post arrives and refreshOnEmpty is set, the fragment is asked to
 * load a map topic instead. Failures are only logged.
 */
package com.cynefen.bimoo.fragments;

import android.view.View;

import com.crashlytics.android.Crashlytics;
import com.cynefen.bimoo.R;
import com.cynefen.bimoo.models.HomeTopic;
import com.cynefen.bimoo.models.HomeTopic.InspirationType;
import com.cynefen.bimoo.models.Post;
import com.cynefen.bimoo.view.DrawerIcons;

import de.greenrobot.dao.async.AsyncDaoException;
import de.greenrobot.dao.async.AsyncOperation;
import de.greenrobot.dao.async.AsyncOperationListener;

/**
 * Turns the given topic into a fellow-dreamer entry when a dream post is found, then binds it into
 * list position 3.
 */
class DreamTopicListener implements AsyncOperationListener {

    final HomeListFragment fragment;
    final HomeTopic topic;
    /**
     * When true, an empty result hands the topic to loadMapTopic, which is called with false.
     */
    final boolean refreshOnEmpty;

    DreamTopicListener(HomeListFragment fragment, HomeTopic topic, boolean refreshOnEmpty) {
        this.fragment = fragment;
        this.topic = topic;
        this.refreshOnEmpty = refreshOnEmpty;
    }

    public void onAsyncOperationCompleted(AsyncOperation op) {
        try {
            Post dreamPost = (Post) op.getResult();
            if (dreamPost != null) {
                topic.setInspirationType(InspirationType.DREAM);
                topic.setTitle(fragment.getResources().getString(R.string.fellow_dreamer));
                topic.setSubTitle(dreamPost.getContent());
                topic.setDreamPostId(dreamPost.getId());
                topic.setIcon(DrawerIcons.icons.get("17"));

                // The child index is the list position minus the first visible position. With row
                // 1 at the top of the screen, the child is 3 - 1 = 2.
                View view = fragment.listView.getChildAt(3 - fragment.listView.getFirstVisiblePosition());
                fragment.adapter.bindTopic(view, topic);
            } else if (refreshOnEmpty) {
                // The same topic object goes to the map-topic load, so whatever that load sets
                // replaces the dream fields.
                fragment.loadMapTopic(topic, false);
            }
        } catch (AsyncDaoException exception) {
            Crashlytics.logException(exception);
        }
    }
}
