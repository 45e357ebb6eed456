/*
 * Undoes a block from the user profile dialog. On click it calls unblockUser on the account for
 * the profile's userId, re-enables the message and chat buttons, and hides the unblock button.
 */
package com.cynefen.bimoo.fragments;

import android.view.View;
import android.widget.Button;

import com.cynefen.bimoo.models.Account;

class UserUnblockClickListener implements View.OnClickListener {

    final UserProfileDialogFragment fragment;
    final Account account;
    final Button messageButton;
    final Button chatButton;
    final Button unblockButton;

    UserUnblockClickListener(UserProfileDialogFragment fragment,
                             Account account, Button messageButton,
                             Button chatButton, Button unblockButton) {
        this.fragment = fragment;
        this.account = account;
        this.messageButton = messageButton;
        this.chatButton = chatButton;
        this.unblockButton = unblockButton;
    }

    @Override
    public void onClick(View view) {
        account.unblockUser(fragment.userId);
        // The block list changed, so the account is saved.
        account.setDirty(false);
        // No result event is posted here, unlike when blocking, so only this dialog's buttons
        // reflect the change.
        messageButton.setEnabled(true);
        chatButton.setEnabled(true);
        // GONE, unlike INVISIBLE, also removes the button from layout, so it takes up no space.
        unblockButton.setVisibility(View.GONE);
    }
}
