package com.cynefen.bimoo.fragments;

import com.cynefen.bimoo.scheduler.TimerListener;

/**
 * Refreshes the invitation dialog on every timer tick.
 */
class ChatInvitationCallback implements TimerListener {

    final ChatInvitationDialogFragment fragment;

    ChatInvitationCallback(ChatInvitationDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onTick() {
        fragment.refresh();
    }
}
