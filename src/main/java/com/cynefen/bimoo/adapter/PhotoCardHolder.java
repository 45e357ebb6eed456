/*
 * Groups an icon image view with title and subtitle text views for one card.
 */
package com.cynefen.bimoo.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class PhotoCardHolder {
    public ImageView icon;
    public TextView title;
    public TextView subtitle;
}
