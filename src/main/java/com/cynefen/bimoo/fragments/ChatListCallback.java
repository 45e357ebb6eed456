package com.cynefen.bimoo.fragments;

import com.cynefen.bimoo.scheduler.TimerListener;

/**
 * Ends the typing period on every timer tick.
 */
class ChatListCallback implements TimerListener {

    final ChatListFragment fragment;

    ChatListCallback(ChatListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onTick() {
        fragment.endTypingPeriod();
    }
}
