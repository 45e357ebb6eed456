/*
 * Handles an asynchronous lookup of the next event for a home topic. When an event arrives, the
 * topic becomes an event entry carrying the event's id, title and tag line, and its row is
 * rebound. When none arrives and refreshOnEmpty is set, the topic is passed on to loadPostTopic.
 * Failures are only logged.
 */
package com.cynefen.bimoo.fragments;

import android.view.View;

import com.crashlytics.android.Crashlytics;
import com.cynefen.bimoo.R;
import com.cynefen.bimoo.models.HomeTopic;
import com.cynefen.bimoo.models.HomeTopic.InspirationType;
import com.cynefen.bimoo.models.MapAsset;
import com.cynefen.bimoo.view.DrawerIcons;

import de.greenrobot.dao.async.AsyncDaoException;
import de.greenrobot.dao.async.AsyncOperation;
import de.greenrobot.dao.async.AsyncOperationListener;

/**
 * Turns the given topic into an upcoming-event entry when an event is found. List position 3 is
 * the same row the dream and post listeners bind.
 */
class EventTopicListener implements AsyncOperationListener {

    final HomeListFragment fragment;
    final HomeTopic topic;
    /**
     * When true, an empty result triggers loadPostTopic for the same topic, called with false.
     */
    final boolean refreshOnEmpty;

    EventTopicListener(HomeListFragment fragment, HomeTopic topic, boolean refreshOnEmpty) {
        this.fragment = fragment;
        this.topic = topic;
        this.refreshOnEmpty = refreshOnEmpty;
    }

    public void onAsyncOperationCompleted(AsyncOperation op) {
        try {
            MapAsset nextEvent = (MapAsset) op.getResult();
            if (nextEvent != null) {
                topic.setInspirationType(InspirationType.EVENT);
                topic.setTitle(fragment.getResources().getString(R.string.upcoming_event));
                topic.setSubTitle(String.format("%s\n%s", nextEvent.getTitle(), nextEvent.getTagLine()));
                // An event topic keeps an asset id, where a dream topic keeps a post id instead.
                topic.setAssetId(nextEvent.getId());
                topic.setIcon(DrawerIcons.icons.get("19"));

                // With the list scrolled so that position 2 is first on screen, this is child 3 -
                // 2 = 1.
                View view = fragment.listView.getChildAt(3 - fragment.listView.getFirstVisiblePosition());
                fragment.adapter.bindTopic(view, topic);
            } else if (refreshOnEmpty) {
                fragment.loadPostTopic(topic, false);
            }
        } catch (AsyncDaoException exception) {
            Crashlytics.logException(exception);
        }
    }
}
