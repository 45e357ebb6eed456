package com.cynefen.bimoo.view;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.cynefen.bimoo.events.ShowProfileEvent;
import com.cynefen.bimoo.models.User;

import de.greenrobot.event.EventBus;

/**
 * Opens the user's profile when their photo is tapped: EventBusActivity shows the profile
 * dialog for the ShowProfileEvent posted here.
 */
class ProfileTouchListener implements View.OnTouchListener {

    final ImageView photo;
    final User user;
    /**
     * Passed on to the profile dialog, which then offers to block the user.
     */
    final boolean allowMessages;

    ProfileTouchListener(ImageView photo, User user, boolean allowMessages) {
        this.photo = photo;
        this.user = user;
        this.allowMessages = allowMessages;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            TouchFeedback.showPressFeedback(this.photo);
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            EventBus.getDefault().post(new ShowProfileEvent(this.user.getId(), this.allowMessages));
        }
        // Consumed, so the row under the photo does not take the tap as well.
        return true;
    }
}
