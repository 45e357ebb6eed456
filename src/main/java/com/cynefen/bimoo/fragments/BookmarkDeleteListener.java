/*
 * Deletes the bookmark at a list position once the user confirms in the dialog built by
 * BookmarkLongClickListener.
 */
package com.cynefen.bimoo.fragments;

import android.content.DialogInterface;

import com.cynefen.bimoo.adapter.BookmarkAdapter;

class BookmarkDeleteListener implements DialogInterface.OnClickListener {

    final BookmarkLongClickListener parent;
    final int position;

    BookmarkDeleteListener(BookmarkLongClickListener parent, int position) {
        this.parent = parent;
        this.position = position;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        // delete() is called on the entry before it leaves the in-memory list. The adapter is
        // notified last, so the list redraws without that row.
        parent.fragment.bookmarks.get(position).delete();
        parent.fragment.bookmarks.remove(position);
        ((BookmarkAdapter) parent.fragment.getListAdapter()).notifyDataSetChanged();
    }
}
