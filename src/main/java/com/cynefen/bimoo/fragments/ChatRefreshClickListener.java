/*
 * Calls the chat list fragment's refreshChat when the attached view is clicked. It touches no
 * other state.
 */
package com.cynefen.bimoo.fragments;

import android.view.View;

class ChatRefreshClickListener implements View.OnClickListener {

    final ChatListFragment fragment;

    ChatRefreshClickListener(ChatListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.refreshChat();
    }
}
