/*
 * On a long press, sends the pressed photo's shared URL, title and portrait flag to the host
 * callbacks, then consumes the press.
 */
package com.cynefen.bimoo.fragments;

import android.view.View;
import android.widget.AdapterView;

import com.cynefen.bimoo.models.Post;

class PhotoGalleryLongClickListener implements AdapterView.OnItemLongClickListener {
    final PhotoGalleryFragment fragment;

    PhotoGalleryLongClickListener(PhotoGalleryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View v, int position, long id) {
        Post item = (Post) fragment.gridView.getAdapter().getItem(position);
        if (item != null) {
            fragment.callbacks.onPostSelected(item.getSharedPhotoUrl(), item.getTitle(), item.getPortrait());
        }
        // True in every case, including a null item, so the long press is always consumed.
        return true;
    }
}
