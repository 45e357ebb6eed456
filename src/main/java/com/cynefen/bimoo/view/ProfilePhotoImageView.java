/*
 * Image view for a user's profile photo that also fills a name label and an online indicator.
 * bindUser shows a fixed concierge image for the system user. For other users it takes the
 * indicator resource from PubnubController's presence lookup and loads a cropped thumbnail through
 * PhotoController. It also adds a ProfileTouchListener unless the user is the current one.
 */
package com.cynefen.bimoo.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.TextView;

import com.cynefen.bimoo.R;
import com.cynefen.bimoo.controllers.PhotoController;
import com.cynefen.bimoo.controllers.PubnubController;
import com.cynefen.bimoo.models.User;

public class ProfilePhotoImageView extends ImageView {

    public ProfilePhotoImageView(Context context) {
        super(context);
    }

    public ProfilePhotoImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProfilePhotoImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void bindUser(User user, ImageView indicator, TextView usernameText, int imageSize) {
        // Same as the overload below with allowMessages false.
        bindUser(user, indicator, usernameText, imageSize, false);
    }

    /**
     * A null user changes nothing, so the views keep whatever they showed before.
     */
    public void bindUser(User user, ImageView online, TextView usernameText, int imageSize, boolean allowMessages) {
        if (user != null) {
            usernameText.setText(user.getDisplayName());
            // A recycled view may still carry the previous user's listener.
            setOnTouchListener(null);
            if (user.isSystemUser()) {
                // The system user always shows the offline indicator and gets no touch listener.
                online.setBackgroundResource(R.drawable.online_indicator_false);
                setImageDrawable(getResources().getDrawable(R.drawable.concierge));
            } else {
                int resId = PubnubController.getInstance().getOnlineIndicator(user.getPresenceId());
                online.setBackgroundResource(resId);
                // Requested at imageSize in both dimensions, with R.drawable.profile passed along
                // with the URL.
                PhotoController.getInstance().loadCroppedImage(user.getThumbnailUrl(), R.drawable.profile, this, imageSize, imageSize, null);
                // No listener is set for the current user, so touching one's own photo does
                // nothing.
                if (!user.isCurrentUser()) {
                    setOnTouchListener(new ProfileTouchListener(this, user, allowMessages));
                }
            }
        }
    }
}
