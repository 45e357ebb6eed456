package com.cynefen.bimoo.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Same three view references as PhotoCardHolder: icon, title and subtitle.
 */
class PhotoCardViewHolder {
    public ImageView icon;
    public TextView title;
    public TextView subtitle;
}
