/*
 * Takes the result of an asynchronous count query and shows it as a pluralised subtitle on
 * MainActivity. A positive count also plays the notification sound, a zero count clears the
 * subtitle, and a failed operation is logged.
 */
package com.cynefen.bimoo.activities;

import com.crashlytics.android.Crashlytics;
import com.cynefen.bimoo.R;
import com.cynefen.bimoo.helpers.SoundHelper;

import de.greenrobot.dao.async.AsyncDaoException;
import de.greenrobot.dao.async.AsyncOperation;
import de.greenrobot.dao.async.AsyncOperationListener;

class MainMessageCountListener implements AsyncOperationListener {

    final MainActivity activity;

    MainMessageCountListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAsyncOperationCompleted(AsyncOperation operation) {
        try {
            long count = (Long) operation.getResult();
            if (count > 0) {
                // The count is cast to int twice, once to choose the plural form and once as the
                // format argument; for example, 3 picks the plural form for 3 and puts 3 in the
                // text.
                String text = activity.getResources().getQuantityString(R.plurals.messages, (int) count, (int)count);
                activity.setSubtitle(text);

                // play sound
                SoundHelper.playNotificationIfSoundEnabled();
            } else {
                activity.clearSubtitle();
            }
        } catch (AsyncDaoException e) {
            Crashlytics.logException(e);
        }
    }

}
