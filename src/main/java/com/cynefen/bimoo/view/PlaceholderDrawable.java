package com.cynefen.bimoo.view;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

/**
 * Stands in an HTML image span and draws whatever drawable is set on it: a placeholder icon
 * first, the loaded image once ImageLoadCallback swaps it in.
 */
class PlaceholderDrawable extends Drawable {

    Drawable drawable;

    @Override
    public void draw(Canvas canvas) {
        if (this.drawable != null) {
            this.drawable.draw(canvas);
        }
    }

    @Override
    public void setAlpha(int alpha) {
        if (this.drawable != null) {
            this.drawable.setAlpha(alpha);
        }
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        if (this.drawable != null) {
            this.drawable.setColorFilter(colorFilter);
        }
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
