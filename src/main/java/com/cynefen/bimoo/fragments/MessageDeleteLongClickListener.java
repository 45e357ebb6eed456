/*
 * On a long press in the message list, asks for confirmation in a dialog whose OK button hands the
 * pressed position to a MessageDeleteConfirmListener; cancel just closes the dialog.
 */
package com.cynefen.bimoo.fragments;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;

import com.crashlytics.android.Crashlytics;
import com.cynefen.bimoo.R;

class MessageDeleteLongClickListener implements AdapterView.OnItemLongClickListener {
    final MessageListFragment fragment;

    MessageDeleteLongClickListener(MessageListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // A NullPointerException while building or showing the dialog is logged and the long click
        // is still consumed.
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(fragment.getActivity());
            builder.setTitle(R.string.delete_prompt);
            builder.setMessage(R.string.delete_mail_message);
            builder.setPositiveButton(R.string.ok_action, new MessageDeleteConfirmListener(this, position));
            builder.setNegativeButton(R.string.cancel_action, null);
            builder.show();
        } catch (NullPointerException e) {
            Crashlytics.logException(e);
        }
        // Returning true consumes the long click, so the message is not opened as well.
        return true;
    }
}
