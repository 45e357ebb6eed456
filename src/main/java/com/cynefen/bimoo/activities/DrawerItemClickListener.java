/*
 * Handles taps on drawer entries. Inside MainActivity the tapped position picks a fragment
 * directly. Elsewhere MainActivity is started for that position. The drawer list is closed after
 * either branch.
 */
package com.cynefen.bimoo.activities;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class DrawerItemClickListener implements AdapterView.OnItemClickListener {

    final DrawerActivity drawer;
    final String[] items;

    DrawerItemClickListener(DrawerActivity drawer, String[] items) {
        this.drawer = drawer;
        this.items = items;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (drawer instanceof MainActivity) {
            drawer.showFragment(position, items);
        } else {
            Intent intent = MainActivity.newIntent(drawer, position);
            // CLEAR_TOP brings an existing MainActivity in the task to the front and finishes the
            // activities above it, so no second copy is stacked.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            drawer.startActivity(intent);
        }
        drawer.drawerLayout.closeDrawer(drawer.drawerList);
    }

}
