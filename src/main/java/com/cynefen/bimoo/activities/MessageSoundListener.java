/*
 * Plays the notification sound, subject to the sound setting, when an asynchronous count result is
 * positive. Zero does nothing, and a failed operation's exception is logged rather than thrown.
 */
package com.cynefen.bimoo.activities;

import com.crashlytics.android.Crashlytics;
import com.cynefen.bimoo.helpers.SoundHelper;

import de.greenrobot.dao.async.AsyncDaoException;
import de.greenrobot.dao.async.AsyncOperation;
import de.greenrobot.dao.async.AsyncOperationListener;

class MessageSoundListener implements AsyncOperationListener {

    @Override
    public void onAsyncOperationCompleted(AsyncOperation operation) {
        try {
            if ((Long) operation.getResult() > 0) {
                SoundHelper.playNotificationIfSoundEnabled();
            }
        } catch (AsyncDaoException e) {
            Crashlytics.logException(e);
        }
    }

}
