/*
 * Performs one chat action against the chat service per job, chosen by ChatMode. The constructors
 * fill only the fields a mode needs: a message and index for MESSAGE, an index alone for CONFIRM,
 * and a subject for INVITE. All of them chain to the (mode, id) constructor, which sets the
 * defaults. onRun builds the client through the inherited setup, then makes one client call with a
 * mode-specific callback that receives this job.
 */
package com.cynefen.bimoo.jobs;

import com.cynefen.bimoo.dto.ChatMessage;
import com.cynefen.bimoo.models.Resource.ResourceType;
import com.cynefen.bimoo.service.ChatClient;

public class ChatJob extends QueryNetworkJob<ChatClient> {


    private String subject;
    /**
     * -1 means no index was given.
     */
    int index;
    private String message;
    private final int userId;
    private final ChatMode mode;

    public ChatJob(ChatMode mode, long userId, String message, int index) {
        this(mode,userId);
        this.message = message;
        this.index = index;
    }

    public ChatJob(ChatMode mode, long userId, int index) {
        this(mode,userId);
        this.index = index;
    }

    public ChatJob(ChatMode mode, long userId, String subject) {
        this(mode,userId);
        this.subject = subject;
    }

    public ChatJob(ChatMode mode, long id) {
        super(ChatClient.class);
        super.requiresNetwork();
        this.mode = mode;
        // The id is narrowed to int, because that is the type every client call here takes.
        this.userId = (int)id;
        this.subject = null;
        this.message = null;
        this.index = -1;
    }

    @Override
    protected ResourceType getResourceType() {
        return ResourceType.CHAT;
    }

    @Override
    public void onRun() throws Exception {
        super.onRun();

        // Each mode makes exactly one client call. Fields a mode does not use are ignored, so a
        // job built with the wrong constructor sends null or -1 values.
        switch(mode) {
            case INVITE:
                inviteChat();
                break;
            case ACCEPT:
                acceptChat();
                break;
            case REJECT:
                rejectChat();
                break;
            case MESSAGE:
                sendChatMessage();
                break;
            case TYPE:
                detectTyping();
                break;
            case CONFIRM:
                confirmChat();
                break;
            case END:
                disconnectChat();
                break;
        }
    }

    private void disconnectChat() {
        client.disconnect(getAcceptHeader(), userId, new DisconnectChatCallback(this));
    }

    private void confirmChat() {
        client.confirm(getAcceptHeader(), userId, index, new ConfirmChatCallback(this));
    }

    private void detectTyping() {
        client.detect(getAcceptHeader(), userId, new TypingChatCallback(this));
    }

    private void sendChatMessage() {
        // The message text is paired with the index given at construction.
        ChatMessage messageDTO = new ChatMessage(userId, message, index);
        client.sendMessage(getAcceptHeader(), messageDTO, new SendChatMessageCallback(this));
    }

    private void rejectChat() {
        client.reject(getAcceptHeader(), userId, new RejectChatCallback(this));
    }

    private void acceptChat(){
        client.accept(getAcceptHeader(), userId, new AcceptChatCallback(this));
    }

    private void inviteChat() {
        client.invite(getAcceptHeader(), userId, subject, new InviteChatCallback(this));
    }

    /**
     * One constant for each chat action the switch in onRun dispatches.
     */
    public enum ChatMode {
        INVITE,
        ACCEPT,
        REJECT,
        MESSAGE,
        TYPE,
        CONFIRM,
        END;
    }
}
