/*
 * Handles an asynchronous count of forum items. A positive count is stored on the forum topic, the
 * list adapter is told its data changed if it exists yet, and a notification sound may play. A
 * count of zero or below changes nothing.
 */
package com.cynefen.bimoo.fragments;

import com.crashlytics.android.Crashlytics;
import com.cynefen.bimoo.helpers.SoundHelper;
import com.cynefen.bimoo.models.HomeTopic.HomeTopicType;

import de.greenrobot.dao.async.AsyncDaoException;
import de.greenrobot.dao.async.AsyncOperation;
import de.greenrobot.dao.async.AsyncOperationListener;

class ForumCountListener implements AsyncOperationListener {

    final HomeListFragment fragment;
    final boolean playNotification;

    ForumCountListener(HomeListFragment fragment, boolean playNotification) {
        this.fragment = fragment;
        this.playNotification = playNotification;
    }

    public void onAsyncOperationCompleted(AsyncOperation op) {
        try {
            // Unboxes the Long result; a null result would throw here.
            long forumCount = (Long) op.getResult();
            if (forumCount > 0) {
                // topics is indexed by HomeTopicType ordinal, so the array order must match the
                // enum's order.
                fragment.topics[HomeTopicType.FORUM.ordinal()].setCount((int) forumCount);
                if (fragment.adapter != null) {
                    fragment.adapter.notifyDataSetChanged();
                }

                // The sound plays only when the caller asked for it and the count is positive.
                if (playNotification) {
                    SoundHelper.playNotificationIfForumAlertsEnabled();
                }
            }
        } catch (AsyncDaoException exception) {
            Crashlytics.logException(exception);
        }
    }
}
