/*
 * Picasso callback for the callout photo. On success it switches the callout image to center-crop,
 * and on error it does nothing.
 */
package com.cynefen.bimoo.fragments;

import android.widget.ImageView;

import com.squareup.picasso.Callback;

class PhotoLoadCallback implements Callback {

    final MapCalloutPhotoListener owner;

    PhotoLoadCallback(MapCalloutPhotoListener owner) {
        this.owner = owner;
    }

    public void onSuccess() {
        owner.fragment.views.imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
    }

    public void onError() {
    }
}
