/*
 * Handles the post details popup menu: bookmark saves a bookmark with the post id and the title
 * stored as hostName, like sends a like for the post, and comment goes to the host callbacks.
 */
package com.cynefen.bimoo.fragments;

import android.support.v7.widget.PopupMenu;
import android.view.MenuItem;

import com.cynefen.bimoo.R;
import com.cynefen.bimoo.controllers.BookmarkController;
import com.cynefen.bimoo.controllers.PostSyncController;

class PostDetailsMenuListener implements PopupMenu.OnMenuItemClickListener {
    final PostDetailsFragment fragment;

    PostDetailsMenuListener(PostDetailsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case R.id.bookmark_action:
                // Bookmark and like disable their own item before acting, so a second tap can't
                // repeat the request.
                menuItem.setEnabled(false);
                BookmarkController.getInstance().setBookmarkWithId(fragment.postId, fragment.hostName);
                break;
            case R.id.like_action:
                menuItem.setEnabled(false);
                PostSyncController.getInstance().shareLikeById(fragment.postId);
                break;
            case R.id.comment_action:
                // Opens the new comment screen for this post through the host callbacks. This item
                // stays enabled.
                fragment.callbacks.onCommentSelected(fragment.postId);
                break;
        }
        // False for every item, so the click is reported as not consumed.
        return false;
    }
}
