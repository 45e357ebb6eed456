/*
 * Forwards a click to the camera-support fragment, which then shows its dialog for choosing a
 * photo source.
 */
package com.cynefen.bimoo.fragments;

import android.view.View;

class CameraClickListener implements View.OnClickListener {

    final BaseCameraSupportFragment fragment;

    CameraClickListener(BaseCameraSupportFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.showPhotoSourceDialog();
    }
}
