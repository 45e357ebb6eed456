/*
 * Delivers an asynchronously loaded user to the chat invitation dialog. The dialog binds the user
 * into the stored view through its static bindUser helper, which takes the fragment explicitly.
 */
package com.cynefen.bimoo.fragments;

import android.view.View;

import com.crashlytics.android.Crashlytics;
import com.cynefen.bimoo.models.User;

import de.greenrobot.dao.async.AsyncDaoException;
import de.greenrobot.dao.async.AsyncOperation;
import de.greenrobot.dao.async.AsyncOperationListener;

class ChatInvitationLoadListener implements AsyncOperationListener {

    final ChatInvitationDialogFragment fragment;
    final View view;

    ChatInvitationLoadListener(ChatInvitationDialogFragment fragment, View view) {
        this.fragment = fragment;
        this.view = view;
    }

    @Override
    public void onAsyncOperationCompleted(AsyncOperation operation) {
        // A null result leaves the view unchanged. A failed load makes getResult throw
        // AsyncDaoException, which is logged to Crashlytics.
        try {
            User user = (User) operation.getResult();
            if (user != null)
                ChatInvitationDialogFragment.bindUser(fragment, view, user);
        } catch (AsyncDaoException e) {
            Crashlytics.logException(e);
        }
    }
}
