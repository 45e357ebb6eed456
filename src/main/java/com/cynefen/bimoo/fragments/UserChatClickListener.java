/*
 * Posts a CHAT result event for the profile's userId to the default EventBus on click. Unlike
 * blocking, it changes no account or button state, so subscribers decide what happens next.
 */
package com.cynefen.bimoo.fragments;

import android.view.View;

import com.cynefen.bimoo.events.Share.UserProfileResultEvent;

import de.greenrobot.event.EventBus;

class UserChatClickListener implements View.OnClickListener {

    final UserProfileDialogFragment fragment;

    UserChatClickListener(UserProfileDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        EventBus.getDefault().post(new UserProfileResultEvent(fragment.userId, UserProfileResultEvent.Action.CHAT));
    }
}
