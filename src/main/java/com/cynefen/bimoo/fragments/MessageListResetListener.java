/*
 * On dialog confirmation, switches the message list back to the inbox, reloads it with the flag
 * true and asks the host to refresh.
 */
package com.cynefen.bimoo.fragments;

import android.content.DialogInterface;

class MessageListResetListener implements DialogInterface.OnClickListener {
    final MessageListFragment fragment;

    MessageListResetListener(MessageListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        fragment.inbox = true;
        fragment.loadMessages(true);
        fragment.callbacks.refresh();
    }
}
