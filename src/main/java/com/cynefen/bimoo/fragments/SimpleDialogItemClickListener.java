package com.cynefen.bimoo.fragments;

import android.view.View;
import android.widget.AdapterView;

/**
 * Reports the picked item to the target as onSelectionDialogResult(position, request code) and
 * closes the dialog.
 */
class SimpleDialogItemClickListener implements AdapterView.OnItemClickListener {
    final SimpleDialogFragment fragment;

    SimpleDialogItemClickListener(SimpleDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ((EventBusFragment) fragment.getTargetFragment()).onSelectionDialogResult(position, fragment.getTargetRequestCode());
        fragment.dismiss();
    }
}
