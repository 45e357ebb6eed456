/*
 * Whenever the tab host switches tabs, sets the host activity's title to the newly selected tab's
 * tag string.
 */
package com.cynefen.bimoo.fragments;

import android.widget.TabHost;

class AssetTabChangeListener implements TabHost.OnTabChangeListener {

    final AssetDetailsFragment fragment;

    AssetTabChangeListener(AssetDetailsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onTabChanged(String s) {
        fragment.getActivity().setTitle(s);
    }
}
