package com.cynefen.bimoo.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;

import com.cynefen.bimoo.R;

/**
 * A count in white on a red pill, for a list row's title. It sets its own bounds because the
 * rows hand it to setCompoundDrawables, which takes the bounds as they are.
 */
public class BadgeDrawable extends Drawable {

    private static final float TEXT_SIZE_SP = 12f;

    private final String count;
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF pill = new RectF();

    public BadgeDrawable(Context context, String count) {
        this.count = count;
        this.fillPaint.setColor(context.getResources().getColor(R.color.red));
        this.textPaint.setColor(Color.WHITE);
        this.textPaint.setTextAlign(Paint.Align.CENTER);
        this.textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, TEXT_SIZE_SP,
                context.getResources().getDisplayMetrics()));

        Rect textBounds = new Rect();
        this.textPaint.getTextBounds(count, 0, count.length(), textBounds);
        // A quarter of the height either side of the text: one digit gives a circle, more a pill.
        int height = Math.round(this.textPaint.getTextSize() * 1.5f);
        int width = Math.max(height, textBounds.width() + height / 2);
        setBounds(0, 0, width, height);
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        this.pill.set(bounds);
        float radius = bounds.height() / 2f;
        canvas.drawRoundRect(this.pill, radius, radius, this.fillPaint);
        // The baseline that centres the digits vertically in the pill.
        float baseline = bounds.exactCenterY() - (this.textPaint.descent() + this.textPaint.ascent()) / 2f;
        canvas.drawText(this.count, bounds.exactCenterX(), baseline, this.textPaint);
    }

    @Override
    public int getIntrinsicWidth() {
        return getBounds().width();
    }

    @Override
    public int getIntrinsicHeight() {
        return getBounds().height();
    }

    @Override
    public void setAlpha(int alpha) {
        this.fillPaint.setAlpha(alpha);
        this.textPaint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        this.fillPaint.setColorFilter(colorFilter);
        this.textPaint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
