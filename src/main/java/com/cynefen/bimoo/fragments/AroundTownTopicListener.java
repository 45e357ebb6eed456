/*
 * Handles completion of an asynchronous greenDAO load of one MapAsset. The asset's title and tag
 * line are copied into the around-town home topic, that topic's row in the fragment's list is
 * rebound, and then maybeShowInsight is called. A null asset or a missing topic leaves the list
 * unchanged, and a failed operation is only logged to Crashlytics.
 */
package com.cynefen.bimoo.fragments;

import android.view.View;

import com.crashlytics.android.Crashlytics;
import com.cynefen.bimoo.models.HomeTopic;
import com.cynefen.bimoo.models.MapAsset;

import de.greenrobot.dao.async.AsyncDaoException;
import de.greenrobot.dao.async.AsyncOperation;
import de.greenrobot.dao.async.AsyncOperationListener;

class AroundTownTopicListener implements AsyncOperationListener {

    final HomeListFragment fragment;

    AroundTownTopicListener(HomeListFragment fragment) {
        this.fragment = fragment;
    }

    public void onAsyncOperationCompleted(AsyncOperation op) {
        try {
            MapAsset asset = (MapAsset) op.getResult();
            if (asset != null) {
                HomeTopic topic = HomeTopic.findByType(HomeTopic.HomeTopicType.AROUND_TOWN);
                if (topic != null) {
                    // The title and tag line go on two lines, so "Harbour" and "Open late" become
                    // "Harbour\nOpen late".
                    topic.setSubTitle(String.format("%s\n%s", asset.getTitle(), asset.getTagLine()));

                    // List position 1 is the around-town row; children count from the first row
                    // on screen.
                    View view = fragment.listView.getChildAt(1 - fragment.listView.getFirstVisiblePosition());
                    fragment.adapter.bindTopic(view, topic);

                    fragment.maybeShowInsight();
                }
            }
        } catch (AsyncDaoException exception) {
            Crashlytics.logException(exception);
        }
    }
}
