/*
 * Holds the views of one dreamer row; PostAdapter looks them up once after inflating the row and
 * keeps the holder as the row's tag.
 */
package com.cynefen.bimoo.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.cynefen.bimoo.view.EllipseTextView;
import com.cynefen.bimoo.view.ProfilePhotoImageView;

class DreamerViewHolder {
    public ProfilePhotoImageView photo;
    public TextView totalLikes;
    public TextView totalComments;
    public EllipseTextView content;
    public TextView experience;
    public TextView displayName;
    public ImageView onlineIndicator;
}
