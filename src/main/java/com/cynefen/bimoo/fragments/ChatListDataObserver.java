/*
 * Each time the adapter reports changed data, scrolls the chat list to its last item so the end of
 * the list stays in view.
 */
package com.cynefen.bimoo.fragments;

import android.database.DataSetObserver;

class ChatListDataObserver extends DataSetObserver {

    final ChatListFragment fragment;

    ChatListDataObserver(ChatListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChanged() {
        super.onChanged();
        fragment.listView.setSelection(fragment.getListAdapter().getCount() - 1);
    }
}
