/*
 * Applies the per-forum post counts from an asynchronous query to the forum list fragment's topic
 * array. It then refreshes the adapter and can play a notification sound. A null or empty result
 * changes nothing, and a failed query is only reported to Crashlytics.
 */
package com.cynefen.bimoo.fragments;

import com.crashlytics.android.Crashlytics;
import com.cynefen.bimoo.helpers.SoundHelper;
import com.cynefen.bimoo.models.Post.PostType;

import de.greenrobot.dao.async.AsyncDaoException;
import de.greenrobot.dao.async.AsyncOperation;
import de.greenrobot.dao.async.AsyncOperationListener;

import java.util.HashMap;
import java.util.Map;

/**
 * Update forum topic post counts.
 */
class ForumPostCountListener implements AsyncOperationListener {

    final ForumListFragment fragment;
    final boolean playNotification;

    ForumPostCountListener(final ForumListFragment fragment, final boolean playNotification) {
        this.fragment = fragment;
        this.playNotification = playNotification;
    }

    @Override
    public void onAsyncOperationCompleted(AsyncOperation operation) {
        try {
            @SuppressWarnings("unchecked")
            HashMap<PostType, Integer> postCounts = (HashMap<PostType, Integer>) operation.getResult();
            // An empty map is treated like null: the counts are not touched, the list is not
            // refreshed and no sound plays.
            if (postCounts != null && ! postCounts.isEmpty()) {
                // Update counts for corresponding topics.
                for (Map.Entry<PostType, Integer> count : postCounts.entrySet()) {
                    PostType forumType = count.getKey();
                    for (int i = 0; i < fragment.topics.length; i++) {
                        // Only the first topic with a matching forum type receives the count. A
                        // type with no matching topic is ignored.
                        if (fragment.topics[i].getForumType() == forumType) {
                            fragment.topics[i].setCount(count.getValue());
                            break;
                        }
                    }
                }

                // The adapter may not exist yet if the result arrives before the list is set up;
                // the topic counts are still stored and will show once the list binds them.
                if (fragment.adapter != null) {
                    fragment.adapter.notifyDataSetChanged();
                }

                // The notification plays only when playNotification was requested and at least one
                // count arrived.
                if (playNotification) {
                    SoundHelper.playNotificationIfForumAlertsEnabled();
                }
            }
        } catch (AsyncDaoException x) {
            Crashlytics.logException(x);
        }
    }
}
