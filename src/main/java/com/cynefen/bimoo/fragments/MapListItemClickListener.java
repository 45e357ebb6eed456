package com.cynefen.bimoo.fragments;

import android.view.View;
import android.widget.AdapterView;

/**
 * Reports the picked row to the map as onListDialogResult(position, 1000) and closes the list.
 * The list has the map's asset order, so the position indexes the map's markers.
 */
class MapListItemClickListener implements AdapterView.OnItemClickListener {
    final MapListDialogFragment fragment;

    MapListItemClickListener(MapListDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ((EventBusFragment) fragment.getTargetFragment()).onListDialogResult(position, fragment.getTargetRequestCode());
        fragment.dismiss();
    }
}
