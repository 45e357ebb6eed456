/*
 * Delivers the messages from an asynchronous query to the message list fragment and, when created
 * with scrollToTop, moves the list back to its first row afterwards.
 */
package com.cynefen.bimoo.fragments;

import com.crashlytics.android.Crashlytics;
import com.cynefen.bimoo.models.Message;

import de.greenrobot.dao.async.AsyncDaoException;
import de.greenrobot.dao.async.AsyncOperation;
import de.greenrobot.dao.async.AsyncOperationListener;

import java.util.List;

class MessageListLoadListener implements AsyncOperationListener {
    final MessageListFragment fragment;
    /**
     * Chosen per load by the caller; the scroll runs only after updateMessages, so row 0 is the
     * first of the new messages.
     */
    final boolean scrollToTop;

    MessageListLoadListener(MessageListFragment fragment, boolean scrollToTop) {
        this.fragment = fragment;
        this.scrollToTop = scrollToTop;
    }

    @Override
    public void onAsyncOperationCompleted(AsyncOperation operation) {
        try {
            List<Message> queried = Message.castList((List) operation.getResult());
            fragment.updateMessages(queried);
            if (scrollToTop) {
                fragment.getListView().setSelection(0);
            }
        } catch (AsyncDaoException e) {
            Crashlytics.logException(e);
        }
    }
}
