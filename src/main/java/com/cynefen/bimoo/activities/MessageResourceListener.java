/*
 * When an asynchronous count result is positive, clears the subtitle and stamps the MESSAGE
 * resource's badge reset date with the current time, then saves it through insertOrUpdate. A zero
 * count changes nothing, and a failed operation's exception is logged.
 */
package com.cynefen.bimoo.activities;

import com.crashlytics.android.Crashlytics;
import com.cynefen.bimoo.helpers.DateHelper;
import com.cynefen.bimoo.models.Resource;

import de.greenrobot.dao.async.AsyncDaoException;
import de.greenrobot.dao.async.AsyncOperation;
import de.greenrobot.dao.async.AsyncOperationListener;

class MessageResourceListener implements AsyncOperationListener {

    final DrawerActivity activity;

    MessageResourceListener(DrawerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAsyncOperationCompleted(AsyncOperation operation) {
        try {
            if ((Long) operation.getResult() > 0) {
                activity.clearSubtitle();

                Resource resource = Resource.findByType(Resource.ResourceType.MESSAGE);
                resource.setBadgeResetDate(DateHelper.now());
                resource.insertOrUpdate();
            }
        } catch (AsyncDaoException e) {
            Crashlytics.logException(e);
        }
    }

}
