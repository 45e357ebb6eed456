/*
 * Reacts to a grid image load: on success it switches the cell's image to center-crop so the photo
 * fills the square cell. onError does nothing, so the image keeps the CENTER scale type the
 * adapter set.
 */
package com.cynefen.bimoo.adapter;

import android.widget.ImageView;

import com.squareup.picasso.Callback;

class PostGridImageCallback implements Callback {
    final PostGridViewHolder holder;

    PostGridImageCallback(PostGridViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onSuccess() {
        holder.image.setScaleType(ImageView.ScaleType.CENTER_CROP);
    }

    @Override
    public void onError() {
    }
}
