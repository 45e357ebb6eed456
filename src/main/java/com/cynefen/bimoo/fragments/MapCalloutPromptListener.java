/*
 * Fills a callout's detail text after an asynchronous post lookup. With a post, it shows the
 * last-activity label with the post's relative time. Without one, it picks a random prompt between
 * promptIndex and lastPromptIndex inclusive. Failures are only logged.
 */
package com.cynefen.bimoo.fragments;

import android.util.Log;

import com.crashlytics.android.Crashlytics;
import com.cynefen.bimoo.R;
import com.cynefen.bimoo.models.Post;

import de.greenrobot.dao.async.AsyncDaoException;
import de.greenrobot.dao.async.AsyncOperation;
import de.greenrobot.dao.async.AsyncOperationListener;

import java.util.Random;

class MapCalloutPromptListener implements AsyncOperationListener {

    final MapCalloutFragment fragment;

    MapCalloutPromptListener(MapCalloutFragment fragment) {
        this.fragment = fragment;
    }

    public void onAsyncOperationCompleted(AsyncOperation op) {
        try {
            int index = 0;
            Post post = (Post) op.getResult();
            if (post != null) {
                String byUser = String.format(fragment.getResources().getString(R.string.last_activity_label), post.getRelativeTime());
                fragment.views.detailView.setText(byUser);
            } else {
                Random random = new Random();
                try {
                    // Needs lastPromptIndex at least promptIndex, since nextInt needs a positive
                    // bound. With promptIndex 2 and lastPromptIndex 5, nextInt(4) gives 0 to 3, so
                    // the index runs from 2 to 5.
                    index = fragment.promptIndex + random.nextInt(fragment.lastPromptIndex - fragment.promptIndex + 1);
                    fragment.views.detailView.setText(fragment.prompts[index]);
                } catch (IndexOutOfBoundsException exception) {
                    Crashlytics.log(Log.ERROR, "MapCalloutFragment", "no prompt found for index " + index);
                    Crashlytics.logException(exception);
                }
            }
        } catch (AsyncDaoException exception) {
            Crashlytics.logException(exception);
        }
    }
}
