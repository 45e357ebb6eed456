/*
 * ImageView that draws its image and background with rounded corners or as an oval, with an
 * optional border whose color follows the view state. Each drawable set through the image or
 * background setters is wrapped by RoundedDrawable. The view's corner radius, border width, border
 * colors, oval flag and scale type are pushed into those wrappers, including each layer of a
 * LayerDrawable. The superclass gets FIT_XY for every type but MATRIX, while the requested scale
 * type is kept here and handed to the wrappers.
 */
package com.cynefen.bimoo.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.crashlytics.android.Crashlytics;
import com.cynefen.bimoo.R;

public class RoundedImageView extends ImageView {
    /**
     * Id of the image set by setImageResource; it becomes 0 after any other image setter, so
     * setting the same id again reloads it.
     */
    private int resourceId;
    private Drawable foregroundDrawable;
    private Drawable backgroundDrawable;
    private ScaleType scaleType;
    /**
     * Pixel values; the XML path clamps negatives to 0, but the setters do not.
     */
    private int cornerRadius = 0;
    private int borderWidth = 0;
    private ColorStateList borderColors = ColorStateList.valueOf(Color.BLACK);
    private boolean oval = false;
    /**
     * When false, the background keeps square corners and no border even if the image is rounded.
     */
    private boolean roundBackground = false;

    /**
     * Indexed by the integer read from android:scaleType, so the order must match that attribute's
     * enum values.
     */
    private static final ScaleType[] scaleTypes = {
            ScaleType.MATRIX,
            ScaleType.FIT_XY,
            ScaleType.FIT_START,
            ScaleType.FIT_CENTER,
            ScaleType.FIT_END,
            ScaleType.CENTER,
            ScaleType.CENTER_CROP,
            ScaleType.CENTER_INSIDE
    };

    public RoundedImageView(Context context) {
        super(context);
    }

    public RoundedImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundedImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RoundedImageView, defStyle, 0);

        // The value is -1 when the attribute is absent, which selects FIT_CENTER.
        int index = a.getInt(R.styleable.RoundedImageView_android_scaleType, -1);
        if (index >= 0) {
            setScaleType(scaleTypes[index]);
        } else {
            // default scaletype to FIT_CENTER
            setScaleType(ScaleType.FIT_CENTER);
        }

        cornerRadius = a.getDimensionPixelSize(R.styleable.RoundedImageView_corner_radius, -1);
        borderWidth = a.getDimensionPixelSize(R.styleable.RoundedImageView_border_width, -1);

        // don't allow negative values for radius and border
        if (cornerRadius < 0) {
            cornerRadius = 0;
        }
        if (borderWidth < 0) {
            borderWidth = 0;
        }

        borderColors = a.getColorStateList(R.styleable.RoundedImageView_border_color);
        if (borderColors == null) {
            borderColors = ColorStateList.valueOf(Color.BLACK);
        }

        roundBackground = a.getBoolean(R.styleable.RoundedImageView_round_background, false);
        oval = a.getBoolean(R.styleable.RoundedImageView_is_oval, false);

        // Pushes the values just read into drawables already set, e.g. from android:src or
        // android:background during the superclass constructor.
        updateDrawable();
        updateBorder();

        // Recycled only after all reads; the TypedArray must not be used afterwards.
        a.recycle();
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        // Redraws on state changes so a state-dependent border color can show the new state's
        // color.
        invalidate();
    }

    @Override
    public ScaleType getScaleType() {
        return scaleType;
    }

    @Override
    public void setScaleType(ScaleType scaleType) {
        if (scaleType == null) {
            throw new NullPointerException();
        }

        // On the first call the field is null, so the type is always applied once.
        if (this.scaleType != scaleType) {
            this.scaleType = scaleType;

            switch (scaleType) {
                case CENTER:
                case CENTER_CROP:
                case CENTER_INSIDE:
                case FIT_CENTER:
                case FIT_START:
                case FIT_END:
                case FIT_XY:
                    // These types are handled by the wrappers, so the superclass just stretches
                    // the drawable over the full view bounds; e.g. CENTER_CROP becomes FIT_XY in
                    // ImageView, while RoundedDrawable gets CENTER_CROP.
                    super.setScaleType(ScaleType.FIT_XY);
                    break;
                default:
                    // MATRIX, the only remaining type, is passed through unchanged.
                    super.setScaleType(scaleType);
                    break;
            }

            updateDrawable();
            updateBorder();
            invalidate();
        }
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        resourceId = 0;
        // The wrapper, not the given drawable, is what the superclass draws.
        foregroundDrawable = RoundedDrawable.fromDrawable(drawable);
        updateDrawable();
        super.setImageDrawable(foregroundDrawable);
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        resourceId = 0;
        foregroundDrawable = RoundedDrawable.fromBitmap(bm);
        updateDrawable();
        super.setImageDrawable(foregroundDrawable);
    }

    @Override
    public void setImageResource(int resId) {
        // The same id set twice in a row is not reloaded.
        if (resourceId != resId) {
            resourceId = resId;
            foregroundDrawable = loadDrawable();
            updateDrawable();
            super.setImageDrawable(foregroundDrawable);
        }
    }

    @Override
    public void setImageURI(Uri uri) {
        super.setImageURI(uri);
        // Lets ImageView decode the URI, then rewraps the result through setImageDrawable.
        setImageDrawable(getDrawable());
    }

    private Drawable loadDrawable() {
        Drawable drawable = null;

        Resources rs = getResources();
        // With no Resources the method returns null.
        if (rs != null) {

            if (resourceId != 0) {
                try {
                    drawable = rs.getDrawable(resourceId);
                } catch (Exception e) {
                    Crashlytics.logException(e);
                    // Don't try again.
                    resourceId = 0;
                }
            }
            drawable = RoundedDrawable.fromDrawable(drawable);
        }

        return drawable;
    }

    @Override
    public void setBackground(Drawable background) {
        // Routed through the deprecated setter so both background paths are wrapped.
        setBackgroundDrawable(background);
    }

    private void updateDrawable() {
        applyToLayers(foregroundDrawable, false);
    }

    private void updateBorder() {
        applyToLayers(backgroundDrawable, true);
    }

    private void applyToLayers(Drawable layer, boolean backgroundDrawable) {
        if (layer == null) {
            return;
        }

        // E.g. with cornerRadius 8, borderWidth 2 and roundBackground false, the image gets radius
        // 8 and border 2 while the background gets 0 and 0; colors, oval and scale type go to
        // both.
        if (layer instanceof RoundedDrawable) {
            ((RoundedDrawable) layer)
                    .setScaleType(scaleType)
                    .setCornerRadius(backgroundDrawable && !roundBackground ? 0.0F : cornerRadius)
                    .setBorderWidth(backgroundDrawable && !roundBackground ? 0 : borderWidth)
                    .setBorderColors(borderColors)
                    .setOval(oval);

        } else if (layer instanceof LayerDrawable) {
            LayerDrawable ld = (LayerDrawable) layer;
            int len = ld.getNumberOfLayers();
            // Recurses so nested layers are styled too; drawables of other types are left
            // unchanged.
            for (int i = 0; i < len; i++) {
                applyToLayers(ld.getDrawable(i), backgroundDrawable);
            }
        }
    }

    @Override
    @Deprecated
    public void setBackgroundDrawable(Drawable bg) {
        backgroundDrawable = RoundedDrawable.fromDrawable(bg);
        updateBorder();
        super.setBackgroundDrawable(backgroundDrawable);
    }

    public int getCornerRadius() {
        return cornerRadius;
    }

    public void setCornerRadius(int radius) {
        if (cornerRadius == radius) {
            return;
        }

        // Does not invalidate, so the new radius appears when the view next redraws.
        cornerRadius = radius;
        updateDrawable();
        updateBorder();
    }

    public int getBorderWidth() {
        return borderWidth;
    }

    public void setBorderWidth(int width) {
        if (borderWidth == width) {
            return;
        }

        borderWidth = width;
        updateDrawable();
        updateBorder();
        invalidate();
    }

    public int getBorderColor() {
        // Gives the color for the default state only; state-specific colors are in
        // getBorderColors.
        return borderColors.getDefaultColor();
    }

    public void setBorderColor(int color) {
        // Wraps a single color into a ColorStateList that applies to every state.
        setBorderColors(ColorStateList.valueOf(color));
    }

    public ColorStateList getBorderColors() {
        return borderColors;
    }

    public void setBorderColors(ColorStateList colors) {
        // A null argument never equals the current list, and it is replaced by black below.
        if (borderColors.equals(colors)) {
            return;
        }

        borderColors = (colors != null) ? colors : ColorStateList.valueOf(Color.BLACK);
        updateDrawable();
        updateBorder();
        // With no border there is nothing visible to repaint.
        if (borderWidth > 0) {
            invalidate();
        }
    }

    public void setOval(boolean oval) {
        // There is no early return, so each call reapplies the settings and redraws even when the
        // value is unchanged.
        this.oval = oval;
        updateDrawable();
        updateBorder();
        invalidate();
    }

    public void setRoundBackground(boolean roundBackground) {
        if (this.roundBackground == roundBackground) {
            return;
        }

        this.roundBackground = roundBackground;
        // Only the background depends on this flag, so the image layers are left as they are.
        updateBorder();
        invalidate();
    }
}
