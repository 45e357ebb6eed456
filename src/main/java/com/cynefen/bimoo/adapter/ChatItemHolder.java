/*
 * Holds one chat row's views and fills them from a UserStatus; findViews has to be called on the
 * inflated row before bind. For the current user the row shows the name and a status line, either
 * the delivered text in light gray when enabled or the status detail in red otherwise. For other
 * users it shows the typing text when they are selected, else their name, and clears the status
 * line. The avatar is loaded through PhotoController at photoSize in both directions.
 */
package com.cynefen.bimoo.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cynefen.bimoo.R;
import com.cynefen.bimoo.controllers.PhotoController;
import com.cynefen.bimoo.models.User;
import com.cynefen.bimoo.models.UserStatus;

class ChatItemHolder {
    private ImageView photoView;
    private TextView messageView;
    private TextView attentionView;

    private int photoSize;
    private String typingText;
    private String deliveredText;

    /**
     * The size and strings come from the adapter, so all holders share one copy.
     */
    public ChatItemHolder(int photoSize, String typingText, String deliveredText) {
        this.photoSize = photoSize;
        this.typingText = typingText;
        this.deliveredText = deliveredText;
    }

    public void findViews(View parentView) {
        messageView = (TextView) parentView.findViewById(R.id.chat_message);
        attentionView = (TextView) parentView.findViewById(R.id.chat_attention);
        photoView = (ImageView) parentView.findViewById(R.id.profilePhotoImageView);
    }

    public void bind(Context context, UserStatus userStatus) {
        String messageText;
        if (userStatus.isCurrentUser()) {
            messageText = userStatus.getName();
            messageView.setText(messageText);

            if (userStatus.isEnabled()) {
                attentionView.setText(this.deliveredText);
                attentionView.setTextColor(
                        context.getResources().getColor(R.color.extraLightGray)
                );
            }
            else {
                attentionView.setText(userStatus.getDetail());
                attentionView.setTextColor(Color.RED);
            }
        }
        else {

            messageText = userStatus.isSelected() ? typingText : userStatus.getName();
            messageView.setText(messageText);

            attentionView.setText(null);
        }

        // getUser must return a user here, since its thumbnail URL feeds the avatar load.
        User user = userStatus.getUser();
        PhotoController.getInstance().loadCroppedImage(
                user.getThumbnailUrl(),
                R.drawable.profile,
                photoView,
                photoSize,
                photoSize,
                null
        );
    }
}
