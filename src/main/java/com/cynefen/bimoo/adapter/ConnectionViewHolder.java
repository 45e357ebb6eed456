/*
 * Caches a connections grid cell's photo, online indicator and name views, so a finished user load
 * can bind straight into them.
 */
package com.cynefen.bimoo.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.cynefen.bimoo.view.ProfilePhotoImageView;

class ConnectionViewHolder {
    ProfilePhotoImageView photoView;
    public ImageView onlineIndicator;
    public TextView displayName;
}
