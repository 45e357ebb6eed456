package com.cynefen.bimoo.fragments;

import android.view.View;
import android.widget.Spinner;

class SpinnerFocusListener implements View.OnFocusChangeListener {
    final NewPostFragment fragment;
    final Spinner spinner;

    SpinnerFocusListener(NewPostFragment fragment, Spinner spinner) {
        this.fragment = fragment;
        this.spinner = spinner;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // On focus, the keyboard of both text views is hidden first, then a simulated click opens
        // the spinner.
        if (hasFocus) {
            fragment.hideKeyboard(fragment.titleView);
            fragment.hideKeyboard(fragment.contentView);
            spinner.performClick();
        }
    }
}
