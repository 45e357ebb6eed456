package com.cynefen.bimoo.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.TextView;

import com.cynefen.bimoo.JobTestSupport;
import com.cynefen.bimoo.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

public class ViewsTest extends JobTestSupport {

    /**
     * The font that DrawerIcons and the layouts' typeface attributes name in src/main/assets.
     */
    private static final String FONT = "fonts/DejaVuSans.ttf";

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void profilePhotoIsDrawnAsAnOvalInsideItsBorder() {
        RoundedDrawable photo = RoundedDrawable.fromBitmap(solid(Color.RED, 100, 100))
                .setScaleType(ImageView.ScaleType.CENTER_CROP)
                .setBorderWidth(4)
                .setBorderColors(ColorStateList.valueOf(Color.BLUE))
                .setOval(true);
        photo.setBounds(0, 0, 100, 100);

        Bitmap out = render(photo);
        assertEquals(Color.TRANSPARENT, out.getPixel(3, 3));
        assertEquals(Color.BLUE, out.getPixel(50, 1));
        assertEquals(Color.RED, out.getPixel(50, 50));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void imageViewRoundsTheCornersOfItsBitmap() {
        RoundedImageView view = new RoundedImageView(this.context);
        view.setScaleType(ImageView.ScaleType.FIT_XY);
        view.setCornerRadius(30);
        view.setImageBitmap(solid(Color.RED, 50, 50));
        Drawable drawable = view.getDrawable();
        drawable.setBounds(0, 0, 100, 100);

        Bitmap out = render(drawable);
        assertTrue(drawable instanceof RoundedDrawable);
        assertEquals(Color.TRANSPARENT, out.getPixel(1, 1));
        assertEquals(Color.RED, out.getPixel(50, 0));
        assertEquals(Color.RED, out.getPixel(0, 50));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "xxhdpi")
    public void badgeShowsItsCountInBoundsItSetsItself() {
        BadgeDrawable single = new BadgeDrawable(this.context, "7");
        BadgeDrawable badge = new BadgeDrawable(this.context, "1234");
        TextView title = new TextView(this.context);
        title.setCompoundDrawables(null, null, badge, null);

        Rect one = single.getBounds();
        Rect many = badge.getBounds();
        assertTrue(one.height() > 0);
        assertEquals(one.height(), one.width());
        assertEquals(one.height(), many.height());
        assertTrue(many.width() > many.height());
        assertSame(badge, title.getCompoundDrawables()[2]);

        Bitmap out = render(badge);
        int fill = this.context.getResources().getColor(R.color.red);
        assertEquals(fill, out.getPixel(3, many.height() / 2));
        int white = 0;
        for (int x = 0; x < out.getWidth(); x++) {
            for (int y = 0; y < out.getHeight(); y++) {
                if (out.getPixel(x, y) == Color.WHITE) {
                    white++;
                }
            }
        }
        assertTrue("the count is drawn in white", white > 0);
    }

    @Test
    public void fontViewTakesItsTypefaceFromAssets() {
        AttributeSet attrs = Robolectric.buildAttributeSet().addAttribute(R.attr.typeface, FONT).build();
        FontTextView view = new FontTextView(this.context, attrs);

        assertNotSame(Typeface.DEFAULT, view.getTypeface());
        assertSame(FontAttributeLoader.getTypeface(this.context, FONT), view.getTypeface());
        assertSame(view.getTypeface(), DrawerIcons.loadTypeface(this.context));
    }

    private static Bitmap solid(int color, int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        return bitmap;
    }

    private static Bitmap render(Drawable drawable) {
        Rect bounds = drawable.getBounds();
        Bitmap out = Bitmap.createBitmap(bounds.width(), bounds.height(), Bitmap.Config.ARGB_8888);
        drawable.draw(new Canvas(out));
        return out;
    }
}
