/*
 * Image-load callback that, after a successful load, takes the image its HtmlImageGetter loaded
 * and shrinks it to fit the text view. It then makes the text view taller by the image height,
 * puts the image into the placeholder the HTML parser holds, and requests a new layout and redraw.
 * An error leaves the placeholder icon in place.
 */
package com.cynefen.bimoo.view;

import android.graphics.drawable.Drawable;
import android.view.ViewGroup;

import com.squareup.picasso.Callback;

class ImageLoadCallback implements Callback {

    final HtmlImageGetter owner;

    ImageLoadCallback(HtmlImageGetter owner) {
        this.owner = owner;
    }

    @Override
    public void onSuccess() {
        Drawable drawable = owner.imageView.getDrawable();
        if (drawable != null) {
            int originalImageWidth = drawable.getIntrinsicWidth();
            int originalImageHeight = drawable.getIntrinsicHeight();
            // The larger of the two ratios is used and applied only when it is under 1, so images
            // shrink but never grow; e.g. a 600x400 image in a 300x100 view gives max(0.5, 0.25) =
            // 0.5, so 300x200. A view not yet measured gives 0 and keeps the original size.
            float multiplier = Math.max((float) owner.textView.getWidth() / originalImageWidth, (float) owner.textView.getHeight() / originalImageHeight);
            int newWidth = originalImageWidth;
            int newHeight = originalImageHeight;
            if (multiplier > 0 && multiplier < 1) {
                newWidth = (int) (originalImageWidth * multiplier);
                newHeight = (int) (originalImageHeight * multiplier);
            }

            // re-calculate layout params, to expand text view with image
            ViewGroup.LayoutParams lp = owner.textView.getLayoutParams();
            // Adds to the current height, so each successful load grows the view again by the
            // image height.
            lp.height = owner.textView.getHeight() + newHeight;
            owner.textView.setLayoutParams(lp);

            // re-calculate drawable bounds
            owner.placeholder.drawable = drawable;
            owner.placeholder.drawable.setBounds(0, 0, newWidth, newHeight);

            // re-draw the spanned textview
            owner.textView.requestLayout();
            owner.textView.invalidate();
        }
    }

    @Override
    public void onError() {

    }
}
