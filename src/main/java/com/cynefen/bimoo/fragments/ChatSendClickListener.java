/*
 * Forwards a click on the send button to the chat fragment's sendMessage.
 */
package com.cynefen.bimoo.fragments;

import android.view.View;

class ChatSendClickListener implements View.OnClickListener {

    final ChatListFragment chatFragment;

    ChatSendClickListener(final ChatListFragment fragment) {
        chatFragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // Send the input message.
        chatFragment.sendMessage();
    }
}
