/*
 * Caches the views of the post header row, so PostDetailAdapter can recognise a recycled header by
 * its tag type. Besides author and content views it holds the review block, which stays hidden for
 * posts that are not reviews.
 */
package com.cynefen.bimoo.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cynefen.bimoo.view.LinkableTextView;
import com.cynefen.bimoo.view.ProfilePhotoImageView;

class PostHeaderHolder {
  public TextView timeAgo;
  public TextView totalComments;
  public TextView totalLikes;
  public TextView displayName;
  public LinkableTextView content;
  public ProfilePhotoImageView photo;
  public ImageView onlineIndicator;
  public LinearLayout reviewLayout;
  public TextView actualExperience;
  public TextView changedExperience;
  public ImageView reviewIndicator;

}
