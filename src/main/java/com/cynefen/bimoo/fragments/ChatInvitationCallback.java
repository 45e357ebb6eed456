package com.cynefen.bimoo.fragments;

import com.cynefen.bimoo.scheduler.TimerListener;

/**
 * Times the invitation out when the one-shot timer ticks.
 */
class ChatInvitationCallback implements TimerListener {

    final ChatInvitationDialogFragment fragment;

    ChatInvitationCallback(ChatInvitationDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onTick() {
        fragment.timeOut();
    }
}
