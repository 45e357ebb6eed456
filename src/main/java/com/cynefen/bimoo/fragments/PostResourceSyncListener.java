/*
 * Applies the same badge reset for syncs started from the photo gallery: a Long result above zero
 * stamps the POST resource's badge reset date with now, saves the resource and resets forum and
 * home topic counts.
 */
package com.cynefen.bimoo.fragments;

import com.crashlytics.android.Crashlytics;
import com.cynefen.bimoo.helpers.DateHelper;
import com.cynefen.bimoo.models.ForumTopic;
import com.cynefen.bimoo.models.HomeTopic;
import com.cynefen.bimoo.models.Resource;

import de.greenrobot.dao.async.AsyncDaoException;
import de.greenrobot.dao.async.AsyncOperation;
import de.greenrobot.dao.async.AsyncOperationListener;

class PostResourceSyncListener implements AsyncOperationListener {
    final PhotoGalleryFragment fragment;

    PostResourceSyncListener(PhotoGalleryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAsyncOperationCompleted(AsyncOperation operation) {
        try {
            long added = (Long) operation.getResult();
            // Zero or a negative result leaves the badge and counts untouched; query failures are
            // only logged.
            if (added > 0) {
                Resource resource = Resource.findByType(Resource.ResourceType.POST);
                resource.setBadgeResetDate(DateHelper.now());
                resource.updateResource();
                ForumTopic.resetCounts();
                HomeTopic.resetCounts();
            }
        } catch (AsyncDaoException e) {
            Crashlytics.logException(e);
        }
    }
}
