/*
 * Finishes a Picasso load into the zoomable photo view. On success it switches to center-crop
 * scaling and stores a new PhotoViewAttacher on the fragment for zooming. Success and error both
 * hide the progress bar.
 */
package com.cynefen.bimoo.fragments;

import android.view.View;
import android.widget.ImageView;

import com.squareup.picasso.Callback;

import uk.co.senab.photoview.PhotoViewAttacher;

class ZoomPhotoLoadCallback implements Callback {

    final ZoomPhotoFragment fragment;
    final ImageView imageView;

    ZoomPhotoLoadCallback(ZoomPhotoFragment fragment, ImageView imageView) {
        this.fragment = fragment;
        this.imageView = imageView;
    }

    @Override
    public void onSuccess() {
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        fragment.photoAttacher = new PhotoViewAttacher(imageView);
        fragment.progressBar.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onError() {
        fragment.progressBar.setVisibility(View.INVISIBLE);
    }
}
