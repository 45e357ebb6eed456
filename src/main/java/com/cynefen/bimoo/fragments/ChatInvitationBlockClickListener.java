/*
 * Blocks the sender of a chat invitation on click. The fragment dismisses the invitation, then a
 * BLOCK result event with the fragment's userId and invitationId goes to the default EventBus for
 * subscribers to handle.
 */
package com.cynefen.bimoo.fragments;

import android.view.View;

import com.cynefen.bimoo.events.Share.ChatInvitationResultEvent;

import de.greenrobot.event.EventBus;

class ChatInvitationBlockClickListener implements View.OnClickListener {

    final ChatInvitationDialogFragment fragment;

    ChatInvitationBlockClickListener(ChatInvitationDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.dismissInvitation();
        EventBus.getDefault().post(
                new ChatInvitationResultEvent(fragment.userId, fragment.invitationId, ChatInvitationResultEvent.Action.BLOCK));
    }
}
