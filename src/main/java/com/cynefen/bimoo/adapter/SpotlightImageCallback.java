/*
 * Picks the scale type for a spotlight image once it has loaded. The default is FIT_CENTER, and
 * CENTER_CROP is used when density is at least 2 or the screen is in landscape. For example,
 * density 1.5 in portrait gives FIT_CENTER, while 1.5 in landscape or 3.0 in any orientation gives
 * CENTER_CROP.
 */
package com.cynefen.bimoo.adapter;

import android.content.res.Configuration;
import android.widget.ImageView;

import com.squareup.picasso.Callback;

class SpotlightImageCallback implements Callback {

  SpotlightAdapter adapter;
  float density;
  PhotoCardHolder holder;

  SpotlightImageCallback(SpotlightAdapter adapter, float density, PhotoCardHolder holder) {
    this.adapter = adapter;
    this.density = density;
    this.holder = holder;
  }

  @Override
  public void onSuccess() {
    ImageView.ScaleType scaleType = ImageView.ScaleType.FIT_CENTER;
    if (density >= 2) {
      scaleType = ImageView.ScaleType.CENTER_CROP;
    }
    int orientation =
        adapter.getContext().getResources().getConfiguration().orientation;
    if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
      scaleType = ImageView.ScaleType.CENTER_CROP;
    }
    holder.icon.setScaleType(scaleType);
  }

  /**
   * On failure the CENTER scale type set by the adapter stays in place.
   */
  @Override
  public void onError() {
    // NOP
  }
}
