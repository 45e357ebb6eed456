/*
 * Passes an asynchronously loaded user to the profile dialog fragment, which binds the user into
 * the stored view.
 */
package com.cynefen.bimoo.fragments;

import android.view.View;

import com.crashlytics.android.Crashlytics;
import com.cynefen.bimoo.models.User;

import de.greenrobot.dao.async.AsyncDaoException;
import de.greenrobot.dao.async.AsyncOperation;
import de.greenrobot.dao.async.AsyncOperationListener;

class UserProfileLoadListener implements AsyncOperationListener {

    final UserProfileDialogFragment fragment;
    final View view;

    UserProfileLoadListener(UserProfileDialogFragment fragment, View view) {
        this.fragment = fragment;
        this.view = view;
    }

    @Override
    public void onAsyncOperationCompleted(AsyncOperation operation) {
        // Nothing is bound for a null result. When the load failed, getResult throws
        // AsyncDaoException, which is sent to Crashlytics instead of propagating to the caller.
        try {
            User user = (User) operation.getResult();
            if (user != null) {
                fragment.bindProfile(view, user);
            }
        } catch (AsyncDaoException e) {
            Crashlytics.logException(e);
        }
    }
}
