package com.cynefen.bimoo.adapter;

import android.widget.TextView;

/**
 * Caches a drawer row's title, subtitle and icon views for DrawerAdapter.
 */
class DrawerViewHolder {
    public TextView title;
    public TextView subTitle;
    public TextView icon;
}
