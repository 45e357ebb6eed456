/*
 * Caches the label and rounded photo of the settings profile-photo row, so SettingsAdapter can
 * recognise and rebind a recycled photo row.
 */
package com.cynefen.bimoo.adapter;

import android.widget.TextView;

import com.cynefen.bimoo.view.RoundedImageView;

class ProfilePhotoHolder {
  public RoundedImageView photo;
  public TextView primaryLabel;
}
