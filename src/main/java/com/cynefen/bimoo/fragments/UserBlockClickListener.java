package com.cynefen.bimoo.fragments;

import android.view.View;
import android.widget.Button;

import com.cynefen.bimoo.events.Share.UserProfileResultEvent;
import com.cynefen.bimoo.models.Account;

import de.greenrobot.event.EventBus;

/**
 * Blocks the profile's user, disables message and chat, and tells subscribers through a BLOCK
 * result event.
 */
class UserBlockClickListener implements View.OnClickListener {

    final UserProfileDialogFragment fragment;
    final Account account;
    final Button messageButton;
    final Button chatButton;

    UserBlockClickListener(UserProfileDialogFragment fragment, Account account,
                           Button messageButton, Button chatButton) {
        this.fragment = fragment;
        this.account = account;
        this.messageButton = messageButton;
        this.chatButton = chatButton;
    }

    @Override
    public void onClick(View view) {
        account.blockUser(fragment.userId);
        // The block list changed, so the account is saved.
        account.setDirty(false);
        messageButton.setEnabled(false);
        chatButton.setEnabled(false);
        // Posted last, so subscribers see the account already updated.
        EventBus.getDefault().post(new UserProfileResultEvent(fragment.userId, UserProfileResultEvent.Action.BLOCK));
    }
}
