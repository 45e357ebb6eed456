/*
 * Turns the rows from an asynchronous greenDAO query into bookmarks with Bookmark.asBookmarks and
 * passes them to the list fragment.
 */
package com.cynefen.bimoo.fragments;

import com.crashlytics.android.Crashlytics;
import com.cynefen.bimoo.models.Bookmark;

import de.greenrobot.dao.async.AsyncDaoException;
import de.greenrobot.dao.async.AsyncOperation;
import de.greenrobot.dao.async.AsyncOperationListener;

import java.util.List;

class BookmarkListLoadListener implements AsyncOperationListener {

    final BookmarkListFragment fragment;

    BookmarkListLoadListener(BookmarkListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAsyncOperationCompleted(AsyncOperation operation) {
        // When the load failed, getResult throws AsyncDaoException before updateBookmarks runs.
        // The exception is logged to Crashlytics and the fragment receives no new list.
        try {
            List<Bookmark> bookmarks = Bookmark.asBookmarks((List) operation.getResult());
            fragment.updateBookmarks(bookmarks);
        } catch (AsyncDaoException e) {
            Crashlytics.logException(e);
        }
    }
}
