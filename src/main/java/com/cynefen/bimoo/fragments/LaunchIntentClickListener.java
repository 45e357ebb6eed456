/*
 * On click, opens the fragment's gallery chooser intent through the fragment itself, so the picked
 * result returns to that fragment under request code 1.
 */
package com.cynefen.bimoo.fragments;

import android.content.Intent;
import android.view.View;

class LaunchIntentClickListener implements View.OnClickListener {
    final NewPostFragment fragment;

    LaunchIntentClickListener(NewPostFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        Intent chooseIntent = fragment.createGalleryIntent();
        fragment.startActivityForResult(chooseIntent, 1);
    }
}
