/*
 * Runs the job's indexing steps in a fixed order and compares the unread message count before and
 * after them to announce new messages. Event items are indexed first, then comments. The new
 * comment ids from indexComments feed collectNewIds, whose post ids feed generateRelevantPosts.
 */
package com.cynefen.bimoo.jobs;

import com.cynefen.bimoo.BimooApplication;
import com.cynefen.bimoo.events.NewMessagesEvent;
import com.cynefen.bimoo.helpers.SoundHelper;
import com.cynefen.bimoo.models.Message;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.concurrent.Callable;

class RelevancyGenerator implements Callable {

    final RelevancyGeneratorJob job;

    RelevancyGenerator(RelevancyGeneratorJob job) {
        this.job = job;
    }

    @Override
    public Object call() {
        return generateRelevancy();
    }

    public Void generateRelevancy() {
        // Counted before any indexing so that unread messages produced by these steps show up in
        // the difference.
        final long totalUnreadBefore = Message.countUnread();

        job.indexEventItems();
        ArrayList<Long> newComments = job.indexComments();
        ArrayList<Long> relevantPosts = job.collectNewIds(newComments);
        job.generateRelevantPosts(relevantPosts);

        final long totalUnreadAfter = Message.countUnread();

        // Only a strict increase counts; the system notification is raised only when running in
        // the background, and the sound plays only in the foreground.
        if (totalUnreadAfter > totalUnreadBefore) {
            EventBus.getDefault().post(new NewMessagesEvent());
            if (job.mRunningInBackground) {
                BimooApplication.getInstance().notifyNewMessage();
            } else {
                SoundHelper.playNotificationIfForumAlertsEnabled();
            }
        }
        // The result carries nothing, and callers get null.
        return null;
    }
}
