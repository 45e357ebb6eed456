/*
 * Draws through a BitmapShader over the bitmap: updateShaderMatrix computes drawableRect,
 * borderRect and the shader's matrix, and draw fills an oval or rounded rectangle with that shader
 * before stroking the border. The rects and matrix are recomputed when the bounds, the border
 * width or the scale type change; corner radius, oval and border colour only invalidate, because
 * draw reads them directly. The static factories wrap a bitmap or another drawable, recursing into
 * layer lists.
 */
package com.cynefen.bimoo.view;

import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.widget.ImageView.ScaleType;

/**
 * Draws a bitmap clipped to a rounded rectangle or an oval, with an optional border inside the
 * shape's edge. RoundedImageView hands it the scale type, so the shape follows the image area
 * that the scale type gives.
 */
public class RoundedDrawable extends Drawable {

    private final Bitmap bitmap;
    /**
     * The bitmap's own size in pixels, the source rectangle every mapping starts from.
     */
    private final RectF bitmapRect = new RectF();
    private final Paint bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Matrix shaderMatrix = new Matrix();
    /**
     * CLAMP repeats the edge pixels wherever the shape reaches past the mapped bitmap.
     */
    private final BitmapShader shader;
    /**
     * Where the image is filled: the scale type's area inset by the whole border width.
     */
    private final RectF drawableRect = new RectF();
    /**
     * Where the border is stroked: the same area inset by half the border width.
     */
    private final RectF borderRect = new RectF();

    private ScaleType scaleType = ScaleType.FIT_CENTER;
    private float cornerRadius = 0;
    private int borderWidth = 0;
    private ColorStateList borderColors = ColorStateList.valueOf(Color.BLACK);
    private boolean oval = false;

    public RoundedDrawable(Bitmap bitmap) {
        this.bitmap = bitmap;
        this.bitmapRect.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
        this.shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        this.bitmapPaint.setShader(this.shader);
        this.borderPaint.setStyle(Paint.Style.STROKE);
        // Starts with the default colour of the black colour list.
        this.borderPaint.setColor(this.borderColors.getDefaultColor());
    }

    /**
     * Null when there is no bitmap.
     */
    public static RoundedDrawable fromBitmap(Bitmap bitmap) {
        return bitmap != null ? new RoundedDrawable(bitmap) : null;
    }

    /**
     * Wraps a drawable, or each layer of a layer list, so it can be rounded. A drawable without an
     * intrinsic size (a plain colour) cannot become a bitmap and is returned as it is.
     */
    public static Drawable fromDrawable(Drawable drawable) {
        // A drawable that is already a RoundedDrawable comes back unchanged, so wrapping twice
        // does not rasterise again.
        if (drawable == null || drawable instanceof RoundedDrawable) {
            return drawable;
        }
        if (drawable instanceof LayerDrawable) {
            LayerDrawable ld = (LayerDrawable) drawable;
            int num = ld.getNumberOfLayers();
            for (int i = 0; i < num; i++) {
                // Each layer is replaced in place through its id, and the same layer list, now
                // changed, is returned.
                ld.setDrawableByLayerId(ld.getId(i), fromDrawable(ld.getDrawable(i)));
            }
            return ld;
        }
        Bitmap bm = toBitmap(drawable);
        return bm != null ? new RoundedDrawable(bm) : drawable;
    }

    private static Bitmap toBitmap(Drawable drawable) {
        if (drawable instanceof BitmapDrawable) {
            // The BitmapDrawable's own bitmap is used instead of drawing it into a new one.
            return ((BitmapDrawable) drawable).getBitmap();
        }
        int width = drawable.getIntrinsicWidth();
        int height = drawable.getIntrinsicHeight();
        // A size of zero or less means there is no intrinsic size; null makes fromDrawable return
        // the drawable unwrapped.
        if (width <= 0 || height <= 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Rasterises at the intrinsic size; the source drawable keeps these new bounds afterwards.
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }

    public RoundedDrawable setScaleType(ScaleType scaleType) {
        // Null or an unchanged scale type is ignored, so no recompute happens.
        if (scaleType != null && this.scaleType != scaleType) {
            this.scaleType = scaleType;
            updateShaderMatrix();
        }
        return this;
    }

    /**
     * Only invalidates: draw reads the radius directly.
     */
    public RoundedDrawable setCornerRadius(float radius) {
        this.cornerRadius = radius;
        invalidateSelf();
        return this;
    }

    public RoundedDrawable setBorderWidth(int width) {
        this.borderWidth = width;
        this.borderPaint.setStrokeWidth(width);
        // The border width insets both rects, so the matrix must be recomputed.
        updateShaderMatrix();
        return this;
    }

    public RoundedDrawable setBorderColors(ColorStateList colors) {
        this.borderColors = colors != null ? colors : ColorStateList.valueOf(Color.BLACK);
        // Takes the colour for the current state, falling back to the list's default colour.
        this.borderPaint.setColor(this.borderColors.getColorForState(getState(), this.borderColors.getDefaultColor()));
        invalidateSelf();
        return this;
    }

    public RoundedDrawable setOval(boolean oval) {
        this.oval = oval;
        invalidateSelf();
        return this;
    }

    @Override
    public boolean isStateful() {
        // Only a colour list with states makes the view pass state changes on.
        return this.borderColors.isStateful();
    }

    @Override
    protected boolean onStateChange(int[] state) {
        // A state with no matching colour gives 0, transparent, where setBorderColors would fall
        // back to the default colour.
        int newColor = this.borderColors.getColorForState(state, 0);
        if (this.borderPaint.getColor() != newColor) {
            this.borderPaint.setColor(newColor);
            // True asks the framework to redraw with the new colour.
            return true;
        }
        return super.onStateChange(state);
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        // New bounds move the image area, so the rects and the matrix follow.
        updateShaderMatrix();
    }

    /**
     * Works out the area the scale type gives the image inside the bounds (the shape is drawn
     * there), then maps the bitmap into that area less the border.
     */
    private void updateShaderMatrix() {
        RectF bounds = new RectF(getBounds());
        RectF area = new RectF();
        float bw = this.bitmapRect.width();
        float bh = this.bitmapRect.height();
        switch (this.scaleType) {
            case CENTER:
                area.set(0, 0, bw, bh);
                // Example: a 100x100 bitmap in 60x60 bounds is offset to (-20,-20,80,80), and the
                // intersection cuts it to (0,0,60,60).
                area.offset(bounds.centerX() - bw / 2f, bounds.centerY() - bh / 2f);
                if (!area.intersect(bounds)) {
                    // A bitmap that does not overlap the bounds at all gives an empty area.
                    area.setEmpty();
                }
                break;
            case CENTER_INSIDE:
                // A bitmap that fits is centred unscaled; a larger one is shrunk just as
                // FIT_CENTER does.
                if (bw <= bounds.width() && bh <= bounds.height()) {
                    area.set(0, 0, bw, bh);
                    area.offset(bounds.centerX() - bw / 2f, bounds.centerY() - bh / 2f);
                } else {
                    mapInto(bounds, Matrix.ScaleToFit.CENTER, area);
                }
                break;
            case FIT_CENTER:
                // Example: a 200x100 bitmap in 100x100 bounds scales by 0.5 to an area of
                // (0,25,100,75).
                mapInto(bounds, Matrix.ScaleToFit.CENTER, area);
                break;
            case FIT_START:
                mapInto(bounds, Matrix.ScaleToFit.START, area);
                break;
            case FIT_END:
                mapInto(bounds, Matrix.ScaleToFit.END, area);
                break;
            default:
                // CENTER_CROP, FIT_XY and MATRIX fill the bounds.
                area.set(bounds);
                break;
        }

        // The border is stroked on its centre line, so it sits half a width in from the edge
        // and the image starts a whole width in.
        float half = this.borderWidth / 2f;
        this.borderRect.set(area);
        // Example: a border width of 4 on an area from 0 to 100 gives borderRect 2 to 98, whose
        // 4-pixel stroke covers 0 to 100, while drawableRect runs from 4 to 96.
        this.borderRect.inset(half, half);
        this.drawableRect.set(area);
        this.drawableRect.inset(this.borderWidth, this.borderWidth);

        this.shaderMatrix.reset();
        if (this.scaleType == ScaleType.CENTER) {
            // CENTER never scales; the offset is rounded to whole pixels.
            this.shaderMatrix.setTranslate(Math.round(bounds.centerX() - bw / 2f), Math.round(bounds.centerY() - bh / 2f));
        } else if (this.scaleType == ScaleType.CENTER_CROP) {
            // The larger ratio makes the bitmap cover drawableRect. Example: a 200x100 bitmap in a
            // 92x92 rect centred at 50 gives a scale of 0.92, a 184x92 image and a translation of
            // (-42, 4).
            float scale = Math.max(this.drawableRect.width() / bw, this.drawableRect.height() / bh);
            this.shaderMatrix.setScale(scale, scale);
            this.shaderMatrix.postTranslate(this.drawableRect.centerX() - bw * scale / 2f,
                    this.drawableRect.centerY() - bh * scale / 2f);
        } else {
            // The fit types already have the bitmap's aspect, so the inset border only stretches
            // it slightly; FIT_XY and MATRIX stretch it to the bounds.
            this.shaderMatrix.setRectToRect(this.bitmapRect, this.drawableRect, Matrix.ScaleToFit.FILL);
        }
        // The paint holds this shader, so the new matrix applies on the next draw.
        this.shader.setLocalMatrix(this.shaderMatrix);
        invalidateSelf();
    }

    private void mapInto(RectF bounds, Matrix.ScaleToFit fit, RectF out) {
        Matrix m = new Matrix();
        m.setRectToRect(this.bitmapRect, bounds, fit);
        m.mapRect(out, this.bitmapRect);
    }

    @Override
    public void draw(Canvas canvas) {
        if (this.oval) {
            // The oval is inscribed in drawableRect, and the border is stroked only for a positive
            // width.
            canvas.drawOval(this.drawableRect, this.bitmapPaint);
            if (this.borderWidth > 0) {
                canvas.drawOval(this.borderRect, this.borderPaint);
            }
        } else {
            // Fill and border use the same corner radius although borderRect lies half a border
            // width further out.
            canvas.drawRoundRect(this.drawableRect, this.cornerRadius, this.cornerRadius, this.bitmapPaint);
            if (this.borderWidth > 0) {
                canvas.drawRoundRect(this.borderRect, this.cornerRadius, this.cornerRadius, this.borderPaint);
            }
        }
    }

    @Override
    public int getIntrinsicWidth() {
        // The bitmap's pixel size, whatever the scale type does.
        return this.bitmap.getWidth();
    }

    @Override
    public int getIntrinsicHeight() {
        return this.bitmap.getHeight();
    }

    @Override
    public void setAlpha(int alpha) {
        // Alpha reaches only the bitmap paint; the border keeps its colour's own alpha.
        this.bitmapPaint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        // The colour filter likewise reaches only the bitmap, not the border.
        this.bitmapPaint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
