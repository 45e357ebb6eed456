/*
 * Queues the sending of a mailbox message. The constructor copies the model into a Message DTO and
 * records the model's id and whether its user shares the dream experience. onRun signs the DTO
 * with the current account's token and sends it, and SubmitMessageCallback later calls
 * updateMessageStatus to store SENT or FAILED on the message found by that id.
 */
package com.cynefen.bimoo.jobs;

import com.crashlytics.android.Crashlytics;
import com.cynefen.bimoo.dto.Message;
import com.cynefen.bimoo.events.MessageQueuedEvent;
import com.cynefen.bimoo.models.Account;
import com.cynefen.bimoo.models.Message.MailboxMessageStatus;
import com.cynefen.bimoo.models.Resource;
import com.cynefen.bimoo.service.MessageClient;

import de.greenrobot.dao.DaoException;
import de.greenrobot.event.EventBus;

public class SubmitMessageJob extends FreezableNetworkJob<MessageClient> {

    Message mMessageDto;
    boolean mSharesMyDream;
    /**
     * Id of the model message, kept to reload it for status updates; being private, the callback
     * reaches it only through updateMessageStatus.
     */
    private long mMessageId;

    public SubmitMessageJob(com.cynefen.bimoo.models.Message message) {
        super(MessageClient.class);
        this.mMessageDto = new Message(message);
        loadSharingState(message);
    }

    @Override
    public void onAdded() {
        super.onAdded();
        // If isReady() is false when the job is added, a MessageQueuedEvent is posted at once.
        if (!isReady()) EventBus.getDefault().post(new MessageQueuedEvent());
    }

    @Override
    protected Resource.ResourceType getResourceType() {
        return Resource.ResourceType.MESSAGE;
    }

    @Override
    public void onRun() throws Exception {
        super.onRun();
        Account account = Account.getCurrent();
        String payload = mMessageDto.appendParams(account.getUserToken());
        String signature = sha1(payload);
        client.newMessage(getAcceptHeader(), signature, mMessageDto, new SubmitMessageCallback(this, account, payload, signature));
    }

    /**
     * Reloads the message by the id saved at construction and stores the enum's ordinal as the
     * status, so reordering MailboxMessageStatus changes what the stored numbers mean.
     */
    void updateMessageStatus(MailboxMessageStatus status) {
        com.cynefen.bimoo.models.Message message = com.cynefen.bimoo.models.Message.findById(mMessageId);
        message.setStatus(status.ordinal());
        message.save();
    }

    private void loadSharingState(com.cynefen.bimoo.models.Message message) {
        try {
            // The id is taken first, so the status is stored even if the lookup throws; then
            // mSharesMyDream stays false.
            mMessageId = message.getId();
            mSharesMyDream = message.getUser().sharesDreamExperience();
        } catch (DaoException e) {
            Crashlytics.logException(e);
        }
    }
}
