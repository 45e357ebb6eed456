/*
 * Receives the result of a background user load that ConnectionsAdapter starts, and binds the
 * loaded user into the row's photo view, online indicator and name at the adapter's avatar size. A
 * null result leaves the row untouched. An AsyncDaoException from getResult is logged to
 * Crashlytics instead of being thrown.
 */
package com.cynefen.bimoo.adapter;

import com.crashlytics.android.Crashlytics;
import com.cynefen.bimoo.models.User;

import de.greenrobot.dao.async.AsyncDaoException;
import de.greenrobot.dao.async.AsyncOperation;
import de.greenrobot.dao.async.AsyncOperationListener;

class ConnectionUserListener implements AsyncOperationListener {
    final ConnectionsAdapter adapter;
    final ConnectionViewHolder holder;

    ConnectionUserListener(ConnectionsAdapter adapter, ConnectionViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onAsyncOperationCompleted(AsyncOperation operation) {
        try {
            User user = (User) operation.getResult();
            if (user != null) {
                holder.photoView.bindUser(user, holder.onlineIndicator, holder.displayName, adapter.avatarSize);
            }
        }
        catch (AsyncDaoException e) {
            Crashlytics.logException(e);
        }

    }
}
