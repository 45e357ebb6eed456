/*
 * Lists the user's bookmarks and reports a tapped one to the host activity, which must implement
 * BookmarkSelectListener. onCreate sets the activity title from the optional "title" argument and
 * hands the bookmarks list to a BookmarkAdapter. It then starts Bookmark.loadAllAsync with a
 * listener holding this fragment. updateBookmarks replaces the list's contents and refreshes the
 * adapter. Long clicks go to BookmarkLongClickListener once the list view exists.
 */
package com.cynefen.bimoo.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.crashlytics.android.Crashlytics;
import com.cynefen.bimoo.adapter.BookmarkAdapter;
import com.cynefen.bimoo.models.Bookmark;

import java.util.ArrayList;
import java.util.List;

public class BookmarkListFragment extends EventBusListFragment {
    List<Bookmark> bookmarks;
    private BookmarkSelectListener callbacks;

    public static BookmarkListFragment newInstance(String title) {
        BookmarkListFragment fragment = new BookmarkListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle arguments = this.getArguments();
        if (arguments != null) {
            String title = arguments.getString("title");
            this.setActivityTitle(title);
        }

        // updateBookmarks changes this list in place rather than assigning a new one, so the
        // object handed to the adapter here is the one that gets updated.
        bookmarks = new ArrayList<>();
        try {
            // The adapter is set before loading starts. A NullPointerException from either step is
            // logged, and the fragment is left with whatever was set up.
            setListAdapter(new BookmarkAdapter(getActivity(), bookmarks));
            loadBookmarks();
        } catch (NullPointerException e) {
            Crashlytics.logException(e);
        }
    }

    @Override
    public void onListItemClick(ListView list, View view, int position, long id) {
        Bookmark bookmark = (Bookmark)getListAdapter().getItem(position);
        callbacks.onBookmarkSelected(bookmark);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Done here rather than in onCreate because getListView needs the fragment's content view,
        // which exists only after onCreateView.
        getListView().setOnItemLongClickListener(new BookmarkLongClickListener(this));
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            callbacks = (BookmarkSelectListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement Callbacks interface");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        callbacks = null;
    }

    public void updateBookmarks(List<Bookmark> bookmarks) {
        // The list is cleared before copying, so passing this same list object would leave it
        // empty.
        this.bookmarks.clear();
        this.bookmarks.addAll(bookmarks);

        // The list adapter must be an ArrayAdapter for this cast, or it throws ClassCastException.
        ArrayAdapter adapter = (ArrayAdapter)getListAdapter();
        adapter.notifyDataSetChanged();
    }

    // ------------------------------------------------------------------------------------------
    // Section - Async loading
    // ------------------------------------------------------------------------------------------
    private void loadBookmarks() {
        Bookmark.loadAllAsync(new BookmarkListLoadListener(this));
    }
}
