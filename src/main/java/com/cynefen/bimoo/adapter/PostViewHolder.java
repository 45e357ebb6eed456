/*
 * Holds every view of a post row, including the review block, looked up once when the row is
 * inflated. The holder class also lets PostAdapter tell recycled post rows from dreamer rows.
 */
package com.cynefen.bimoo.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cynefen.bimoo.view.EllipseTextView;
import com.cynefen.bimoo.view.ProfilePhotoImageView;

class PostViewHolder {
    public TextView timeAgo;
    public EllipseTextView content;
    public TextView totalLikes;
    public TextView totalComments;
    public TextView title;
    public ProfilePhotoImageView photo;
    public TextView assetTitle;
    public TextView displayName;
    public ImageView onlineIndicator;
    public ImageView reviewIndicator;
    public TextView actualExperience;
    public TextView changedExperience;
    public LinearLayout reviewLayout;
}
