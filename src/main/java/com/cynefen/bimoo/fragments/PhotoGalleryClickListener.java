/*
 * Opens a tapped gallery photo by passing its post id to the host callbacks.
 */
package com.cynefen.bimoo.fragments;

import android.view.View;
import android.widget.AdapterView;

import com.cynefen.bimoo.models.Post;

class PhotoGalleryClickListener implements AdapterView.OnItemClickListener {
    final PhotoGalleryFragment fragment;

    PhotoGalleryClickListener(PhotoGalleryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        // The post is read from the grid's own adapter at the tapped position; a null item is
        // ignored.
        Post item = (Post) fragment.gridView.getAdapter().getItem(position);
        if (item != null) {
            fragment.callbacks.onPostIdSelected(item.getId());
        }
    }
}
