/*
 * Outgoing message with subject, body and recipient id, built directly or copied from the model
 * Message. It renders its fields as a form parameter string ahead of the caller's parameters, and
 * Gson serializes the recipient under `recipient_id`.
 */
package com.cynefen.bimoo.dto;

import com.google.gson.annotations.SerializedName;

public class Message extends BaseDTO {

    private static final String FORMAT = "body=%s&recipient_id=%s&subject=%s&%s";

    @SuppressWarnings("unused")
    private static final String TAG = Message.class.getSimpleName();

    private final String subject;
    private final String body;

    @SerializedName("recipient_id")
    private final long recipientId;

    public Message(final String subject, final String body, final long recipientId) {
        this.subject = subject;
        this.body = body;
        this.recipientId = recipientId;
    }

    /**
     * The model's user id becomes the recipient id here.
     */
    public Message(com.cynefen.bimoo.models.Message message) {
        this(message.getSubject(), message.getBody(), message.getUserId());
    }

    public long getRecipientId() {
        return recipientId;
    }

    @Override
    public String appendParams(String requiredParams) {
        // Keys come in alphabetical order; subject "Hi", body "Yo", recipient 7 and "t=1" give
        // "body=Yo&recipient_id=7&subject=Hi&t=1".
        return String.format(FORMAT, body, recipientId, subject, requiredParams);
    }
}
