/*
 * Answers a long press on a bookmark row with a confirmation dialog. Its positive button hands the
 * row's position to a BookmarkDeleteListener, which deletes that bookmark. The cancel button has
 * no listener, so it only closes the dialog.
 */
package com.cynefen.bimoo.fragments;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;

import com.crashlytics.android.Crashlytics;
import com.cynefen.bimoo.R;

class BookmarkLongClickListener implements AdapterView.OnItemLongClickListener {

    final BookmarkListFragment fragment;

    BookmarkLongClickListener(BookmarkListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long id) {
        // A NullPointerException raised while building or showing the dialog, which uses the
        // fragment's activity as context, is logged to Crashlytics and no dialog appears.
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(fragment.getActivity());
            builder.setTitle(R.string.delete_prompt);
            builder.setMessage(R.string.delete_bookmark_message);
            // The position is captured when the row is pressed, so the delete acts on the row that
            // was at that index when the dialog opened.
            builder.setPositiveButton(R.string.ok_action, new BookmarkDeleteListener(this, position));
            builder.setNegativeButton(R.string.cancel_action, null);
            builder.show();
        } catch (NullPointerException e) {
            Crashlytics.logException(e);
        }
        // Returning true consumes the long press, so no item click follows it.
        return true;
    }
}
