/*
 * Shows the posts from an asynchronous search in the post list and then, if the fragment has a
 * keyword or a search keyword, logs a ForumDetailSearch analytics event; a failed query is only
 * logged.
 */
package com.cynefen.bimoo.fragments;

import com.crashlytics.android.Crashlytics;
import com.cynefen.bimoo.helpers.AnalyticsHelper;
import com.cynefen.bimoo.models.Post;

import de.greenrobot.dao.async.AsyncDaoException;
import de.greenrobot.dao.async.AsyncOperation;
import de.greenrobot.dao.async.AsyncOperationListener;

import java.util.List;

class PostSearchResultListener implements AsyncOperationListener {
    final PostListFragment fragment;
    final String searchKeyword;

    PostSearchResultListener(PostListFragment fragment, final String searchKeyword) {
        this.fragment = fragment;
        this.searchKeyword = searchKeyword;
    }

    @Override
    public void onAsyncOperationCompleted(AsyncOperation operation) {
        try {
            final List<Post> queried = Post.castPosts((List) operation.getResult());
            fragment.updatePosts(queried);
            if (fragment.keyword != null || fragment.searchKeyword != null) {
                // The event joins the fragment's keyword and this listener's searchKeyword, so
                // "beach" and "sand" give "beach, sand", and adds the post type ordinal and the
                // number of results.
                String fullKeyword = String.format("%s, %s", fragment.keyword, searchKeyword);
                AnalyticsHelper.logEvent("ForumDetailSearch", "keyword", fullKeyword,
                        "postType", String.valueOf(fragment.postType.ordinal()),
                        "count", String.valueOf(queried.size()));
            }
        } catch (AsyncDaoException e) {
            Crashlytics.logException(e);
        }
    }
}
