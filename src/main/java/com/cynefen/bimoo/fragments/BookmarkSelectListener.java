package com.cynefen.bimoo.fragments;

import com.cynefen.bimoo.models.Bookmark;

/**
 * Callback that the host implements to learn which bookmark was chosen.
 */
public interface BookmarkSelectListener {
    void onBookmarkSelected(Bookmark bookmark);
}
