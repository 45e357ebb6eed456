package com.cynefen.bimoo.fragments;

import android.view.View;
import android.widget.AdapterView;

/**
 * Reports the picked filter to the map as onActivityResult(position, the map's result code) and
 * closes the dialog.
 */
class FilterItemClickListener implements AdapterView.OnItemClickListener {
    final EventFilterDialogFragment fragment;

    FilterItemClickListener(EventFilterDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        EventBusFragment target = (EventBusFragment) fragment.getTargetFragment();
        target.onActivityResult(position, target.resultCode);
        fragment.dismiss();
    }
}
