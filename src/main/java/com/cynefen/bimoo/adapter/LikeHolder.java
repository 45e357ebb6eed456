/*
 * Caches the views of one like row, so PostDetailAdapter can rebind a recycled like view without
 * looking its views up again.
 */
package com.cynefen.bimoo.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.cynefen.bimoo.view.ProfilePhotoImageView;

class LikeHolder {
  public TextView timeAgo;
  public TextView displayName;
  public ProfilePhotoImageView photo;
  public ImageView onlineIndicator;
}
