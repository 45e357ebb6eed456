/*
 * Handles a choice made in the photo source dialog and then dismisses the dialog.
 */
package com.cynefen.bimoo.fragments;

import android.content.DialogInterface;

class CameraOptionClickListener implements DialogInterface.OnClickListener {

    final BaseCameraSupportFragment fragment;

    CameraOptionClickListener(BaseCameraSupportFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        // Index 0 launches the camera and index 1 the gallery, so the dialog's items must stay in
        // that order. Any other index only dismisses the dialog.
        switch (which) {
            case 0:
                fragment.launchCamera();
                break;
            case 1:
                fragment.launchGallery();
                break;
        }
        dialogInterface.dismiss();
    }
}
