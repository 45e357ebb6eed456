/*
 * Handles an asynchronous load of one Message and shows it in the message details fragment. A null
 * message leaves the fragment unchanged, and a failed operation is only logged to Crashlytics.
 */
package com.cynefen.bimoo.fragments;

import com.crashlytics.android.Crashlytics;
import com.cynefen.bimoo.models.Message;

import de.greenrobot.dao.async.AsyncDaoException;
import de.greenrobot.dao.async.AsyncOperation;
import de.greenrobot.dao.async.AsyncOperationListener;

class MessageDetailsListener implements AsyncOperationListener {

    final MessageDetailsFragment fragment;

    MessageDetailsListener(MessageDetailsFragment fragment) {
        this.fragment = fragment;
    }

    public void onAsyncOperationCompleted(AsyncOperation op) {
        try {
            Message message = (Message) op.getResult();
            if (message != null) {
                fragment.showMessage(message);
            }
        } catch (AsyncDaoException exception) {
            Crashlytics.logException(exception);
        }
    }
}
