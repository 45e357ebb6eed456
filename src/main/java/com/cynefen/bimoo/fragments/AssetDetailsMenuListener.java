/*
 * Handles the asset details popup menu: the bookmark item saves a bookmark for the shown asset,
 * and each of the four add items asks the host callbacks to start a new post of the matching type
 * tied to this asset.
 */
package com.cynefen.bimoo.fragments;

import android.support.v7.widget.PopupMenu;
import android.view.MenuItem;

import com.cynefen.bimoo.R;
import com.cynefen.bimoo.controllers.BookmarkController;
import com.cynefen.bimoo.models.Post;

class AssetDetailsMenuListener implements PopupMenu.OnMenuItemClickListener {
    final AssetDetailsFragment fragment;

    AssetDetailsMenuListener(AssetDetailsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case R.id.bookmark_action:
                // Disabled before the bookmark is saved so the same item can't save it twice; the
                // title is the one stored when the asset finished loading.
                menuItem.setEnabled(false);
                BookmarkController.getInstance().setBookmarkWithMapAssetId(fragment.assetId, fragment.title);
                break;
            case R.id.menu_add_review:
                fragment.callbacks.onPostTypeSelected(Post.PostType.REVIEW, fragment.assetId);
                break;
            case R.id.menu_add_tip:
                fragment.callbacks.onPostTypeSelected(Post.PostType.TIP, fragment.assetId);
                break;
            case R.id.menu_add_question:
                fragment.callbacks.onPostTypeSelected(Post.PostType.QUESTION, fragment.assetId);
                break;
            case R.id.menu_add_photo:
                fragment.callbacks.onPostTypeSelected(Post.PostType.PHOTO, fragment.assetId);
                break;
        }
        // False for every item, so the click is reported as not consumed.
        return false;
    }
}
