/*
 * Caches the views of one comment row, so PostDetailAdapter can rebind a recycled comment view
 * without looking its views up again.
 */
package com.cynefen.bimoo.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.cynefen.bimoo.view.ProfilePhotoImageView;

class CommentHolder {
  public TextView content;
  public TextView displayName;
  public TextView timeAgo;
  public ProfilePhotoImageView photo;
  public ImageView onlineIndicator;
}
