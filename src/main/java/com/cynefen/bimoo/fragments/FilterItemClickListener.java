package com.cynefen.bimoo.fragments;

import android.view.View;
import android.widget.AdapterView;

/**
 * Reports the picked filter to the map as onListDialogResult(position, the map's request code)
 * and closes the dialog.
 */
class FilterItemClickListener implements AdapterView.OnItemClickListener {
    final EventFilterDialogFragment fragment;

    FilterItemClickListener(EventFilterDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        EventBusFragment target = (EventBusFragment) fragment.getTargetFragment();
        target.onListDialogResult(position, target.dialogRequestCode);
        fragment.dismiss();
    }
}
