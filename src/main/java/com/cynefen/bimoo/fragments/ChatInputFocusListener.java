/*
 * The first time the chat input gains focus, clears its text and turns its text colour black.
 */
package com.cynefen.bimoo.fragments;

import android.graphics.Color;
import android.view.View;

class ChatInputFocusListener implements View.OnFocusChangeListener {

    final ChatListFragment fragment;

    ChatInputFocusListener(ChatListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFocusChange(View view, boolean isFocused) {
        if (isFocused) {
            fragment.messageInput.setText(null);
            fragment.messageInput.setTextColor(Color.BLACK);
            // The listener removes itself, so later focus changes keep whatever the user has typed
            // since.
            fragment.messageInput.setOnFocusChangeListener(null);
        }
    }
}
