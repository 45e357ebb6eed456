/*
 * Runs when the user confirms deletion: deletes the message at the stored list position, removes
 * it from the fragment's list and refreshes the adapter.
 */
package com.cynefen.bimoo.fragments;

import android.content.DialogInterface;

import com.cynefen.bimoo.adapter.MessageAdapter;

class MessageDeleteConfirmListener implements DialogInterface.OnClickListener {
    final MessageDeleteLongClickListener listener;
    final int position;

    MessageDeleteConfirmListener(MessageDeleteLongClickListener listener, final int position) {
        this.listener = listener;
        this.position = position;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The stored delete runs first while the entry is still at position; removing it from the
        // list then shifts every later message down by one.
        listener.fragment.messages.get(position).delete();
        listener.fragment.messages.remove(position);
        ((MessageAdapter) listener.fragment.getListAdapter()).notifyDataSetChanged();
    }
}
