/*
 * Groups the three text views and the one image view of an asset layout into one holder object.
 */
package com.cynefen.bimoo.fragments;

import android.widget.ImageView;
import android.widget.TextView;

class AssetViewHolder {

    public TextView titleView;
    public TextView subtitleView;
    public TextView detailView;
    public ImageView imageView;
}
