/*
 * Watches the chat input field. It sends the partner one typing notice through the fragment's job
 * manager, and it enables the send button only when the input holds non-blank text.
 */
package com.cynefen.bimoo.fragments;

import android.text.Editable;
import android.text.TextWatcher;

import com.cynefen.bimoo.jobs.ChatJob;
import com.cynefen.bimoo.jobs.ChatJob.ChatMode;

/**
 * Notify chat partner input text change.
 */
class ChatInputWatcher implements TextWatcher {

    final ChatListFragment chatFragment;

    ChatInputWatcher(final ChatListFragment fragment) {
        chatFragment = fragment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
            int after) {
        // typingSent lives on the fragment, so only one TYPE job is queued until the fragment
        // clears the flag.
        if (! chatFragment.typingSent) {
            // Notify chat partner of input text change.
            chatFragment.jobManager.addJobInBackground(
                    new ChatJob(ChatMode.TYPE, chatFragment.chatId));
            chatFragment.typingSent = true;
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before,
            int count) {
        // Toggle send button mode.
        chatFragment.sendButton.setEnabled(
                chatFragment.messageInput.getText().toString().trim().length() > 0);
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
