/*
 * Routes picks from the nearby popup menu to the details fragment's callbacks, always passing the
 * fragment's assetId.
 */
package com.cynefen.bimoo.fragments;

import android.support.v7.widget.PopupMenu;
import android.view.MenuItem;

import com.cynefen.bimoo.R;
import com.cynefen.bimoo.models.MapAsset;

class AssetNearByMenuListener implements PopupMenu.OnMenuItemClickListener {

    final AssetDetailsFragment fragment;

    AssetNearByMenuListener(AssetDetailsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        // The wifi item maps to Near.COVERAGE and the attractions item to Near.BY. Any other id
        // does nothing. Every path returns false, so the click is never reported as consumed.
        switch(menuItem.getItemId()) {
            case R.id.menu_wifi_near_by:
                fragment.callbacks.onNearSelected(MapAsset.Near.COVERAGE, fragment.assetId);
                return false;
            case R.id.menu_attractions_near_by:
                fragment.callbacks.onNearSelected(MapAsset.Near.BY, fragment.assetId);
                return false;
        }
        return false;
    }
}
