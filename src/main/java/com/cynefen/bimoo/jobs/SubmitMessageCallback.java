/*
 * Handles the server's answer to a message submission. Both paths first store the message status
 * through the job, SENT or FAILED, and then post an event. Success also adds the recipient to the
 * account's contacts and logs a Message Shared analytics event with the job's sharesDream flag;
 * failure writes the signed payload and signature to the crash log and hands the error to
 * onNetworkError.
 */
package com.cynefen.bimoo.jobs;

import com.crashlytics.android.Crashlytics;
import com.cynefen.bimoo.events.MessageFailedEvent;
import com.cynefen.bimoo.events.MessageSentEvent;
import com.cynefen.bimoo.helpers.AnalyticsHelper;
import com.cynefen.bimoo.models.Account;
import com.cynefen.bimoo.models.Message.MailboxMessageStatus;

import de.greenrobot.event.EventBus;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

class SubmitMessageCallback implements Callback<Void> {

    final SubmitMessageJob job;
    /**
     * The account captured in onRun when the request was built; it is not re-read when the
     * response arrives.
     */
    final Account account;
    final String payload;
    /**
     * The signed payload and its signature are written to the crash log only on failure.
     */
    final String signature;

    SubmitMessageCallback(SubmitMessageJob submitMessageJob, Account account, String payload, String signature) {
        job = submitMessageJob;
        this.account = account;
        this.payload = payload;
        this.signature = signature;
    }

    @Override
    public void success(Void aVoid, Response response) {
        notifyMessageShared(aVoid,response);
    }

    @Override
    public void failure(RetrofitError error) {
        // The status is stored before MessageFailedEvent is posted, so a listener that reloads the
        // message sees FAILED.
        job.updateMessageStatus(MailboxMessageStatus.FAILED);
        EventBus.getDefault().post(new MessageFailedEvent());
        Crashlytics.log(payload);
        Crashlytics.log(signature);
        job.onNetworkError(error);
    }

    public void notifyMessageShared(Void aVoid, Response response) {
        job.updateMessageStatus(MailboxMessageStatus.SENT);
        // The account is saved only when addContact returns true.
        if (account.addContact(job.mMessageDto.getRecipientId())) account.setDirty(false);
        EventBus.getDefault().post(new MessageSentEvent());
        AnalyticsHelper.logEvent("Message Shared", "sharesDream",
                String.valueOf(job.mSharesMyDream));
    }
}
