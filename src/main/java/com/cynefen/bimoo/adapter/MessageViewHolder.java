/*
 * Binds one message row: bindViews looks up the child views once, and bind fills them from a
 * message each time the row is shown. The expanded flag chooses between full and collapsed body
 * text. An attention line shows a notice only for outbound messages that are pending or failed.
 * The sender's photo, name and online indicator are bound through ProfilePhotoImageView.
 */
package com.cynefen.bimoo.adapter;

import android.content.Context;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cynefen.bimoo.R;
import com.cynefen.bimoo.models.Message;
import com.cynefen.bimoo.view.LinkableTextView;
import com.cynefen.bimoo.view.ProfilePhotoImageView;

public class MessageViewHolder {
    private TextView subject;
    private LinkableTextView content;
    /**
     * The flag belongs to the holder, and so to a row view; bind never changes it, so a recycled
     * row keeps the value set last.
     */
    private boolean expanded;
    private TextView displayName;
    private ImageView onlineIndicator;
    private TextView timeAgo;
    private TextView attention;

    private ProfilePhotoImageView photo;
    private int avatarSize;


    public MessageViewHolder(int avatarSize) {
        this.avatarSize = avatarSize;
    }

    /**
     * Must run before bind, because bind uses these fields without checking for null.
     */
    public void bindViews(View convertView) {
        subject = (TextView) convertView.findViewById(R.id.messageSubject);

        attention = (TextView) convertView.findViewById(R.id.attention);

        displayName = (TextView) convertView.findViewById(R.id.displayName);
        onlineIndicator = (ImageView) convertView.findViewById(R.id.onlineIndicator);
        timeAgo = (TextView) convertView.findViewById(R.id.timeAgo);

        content = (LinkableTextView) convertView.findViewById(R.id.content);
        photo = (ProfilePhotoImageView) convertView.findViewById(R.id.profilePhotoCustomImageView);
    }

    public void bind(Message message, Context context) {
        subject.setText(message.getSubject());
        // if type is out and status is pending - display pending send...
        // if type is out and staus failed - display failed to send

        attention.setText(null);
        timeAgo.setText(message.getTimeAgo());

        // When expanded, the line limit is lifted and ellipsizing is turned off, so the whole body
        // shows.
        if (isExpanded()) {
            content.setMaxLines(Integer.MAX_VALUE);
            content.setHtmlText(message.getBody(), true);
            content.setEllipsize(null);
        } else {
            content.setHtmlText(message.getBody(), false);
        }

        // Type and status are compared with enum ordinals, so stored values must follow the
        // declaration order of those enums.
        if (message.getType() == Message.MailboxMessageType.OUT_BOUND.ordinal()) {
            int status = message.getStatus();
            if (status == Message.MailboxMessageStatus.PENDING.ordinal()) {
                // Html.fromHtml lets the string resource carry markup into the attention line.
                Spanned messageText = Html.fromHtml(context.getResources().getString(R.string.message_pending));
                attention.setText(messageText);
            } else if (status == Message.MailboxMessageStatus.FAILED.ordinal()) {
                Spanned messageText = Html.fromHtml(context.getResources().getString(R.string.message_failed));
                attention.setText(messageText);
            }
        }

        photo.bindUser(message.getUser(), onlineIndicator, displayName, avatarSize, true);
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

}
