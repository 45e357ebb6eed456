/*
 * Insight-row holder that switches one row between showing its texts and showing a full-row photo.
 * showPhoto reveals the photo, hides the three texts and removes all padding; showText does the
 * reverse and restores the horizontal padding. Both check the photo's visibility first, so
 * visibilities change only when the mode switches, while the padding is set on every call.
 */
package com.cynefen.bimoo.adapter;

import android.view.View;
import android.widget.ImageView;

class HomeInsightViewHolder extends HomeViewHolder {
    public ImageView photoView;

    @Override
    public void showText(View convertView, int padding) {
        super.showText(convertView, padding);
        if (photoView.getVisibility() == View.VISIBLE) {
            title.setVisibility(View.VISIBLE);
            subtitle.setVisibility(View.VISIBLE);
            icon.setVisibility(View.VISIBLE);
            photoView.setVisibility(View.GONE);
        }

        convertView.setPadding(padding, 0, padding, 0);
    }

    public void showPhoto(View convertView) {
        if (photoView.getVisibility() == View.GONE) {
            photoView.setVisibility(View.VISIBLE);
            title.setVisibility(View.GONE);
            subtitle.setVisibility(View.GONE);
            icon.setVisibility(View.GONE);
        }

        // The photo fills the row without padding; showText restores the horizontal padding
        // for text.
        convertView.setPadding(0, 0, 0, 0);
    }
}
