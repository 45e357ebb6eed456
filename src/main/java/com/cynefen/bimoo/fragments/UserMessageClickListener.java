/*
 * Posts a MESSAGE result event for the profile's userId to the default EventBus on click. It
 * leaves the account and the buttons untouched, so subscribers act on the request.
 */
package com.cynefen.bimoo.fragments;

import android.view.View;

import com.cynefen.bimoo.events.Share.UserProfileResultEvent;

import de.greenrobot.event.EventBus;

class UserMessageClickListener implements View.OnClickListener {

    final UserProfileDialogFragment fragment;

    UserMessageClickListener(UserProfileDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        EventBus.getDefault().post(new UserProfileResultEvent(fragment.userId, UserProfileResultEvent.Action.MESSAGE));
    }
}
