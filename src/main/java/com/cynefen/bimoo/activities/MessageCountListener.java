/*
 * Shows a positive count from an asynchronous query as a pluralised subtitle on the drawer
 * activity and clears it for zero. No sound is played and getResult's exception is not caught
 * here.
 */
package com.cynefen.bimoo.activities;

import com.cynefen.bimoo.R;

import de.greenrobot.dao.async.AsyncOperation;
import de.greenrobot.dao.async.AsyncOperationListener;

class MessageCountListener implements AsyncOperationListener {

    final DrawerActivity activity;

    MessageCountListener(DrawerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAsyncOperationCompleted(AsyncOperation operation) {
        long count = (Long) operation.getResult();
        if (count > 0) {
            String text = activity.getResources().getQuantityString(R.plurals.messages, (int) count, (int) count);
            activity.setSubtitle(text);
        } else {
            activity.clearSubtitle();
        }
    }

}
