/*
 * Checks the app's custom views and drawables under Robolectric by drawing them and reading the
 * draw calls back, or by inspecting bounds, typefaces and touch listeners. solid() makes
 * single-colour bitmaps as picture input. draw() renders a drawable on a 100 by 100 bitmap-backed
 * canvas and returns the ShadowLegacyCanvas that recorded its ovals, round rects and text. The
 * badge test runs under the xxhdpi qualifier, and the font test needs the FONT asset to be
 * present.
 */
package com.cynefen.bimoo.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cynefen.bimoo.JobTestSupport;
import com.cynefen.bimoo.R;
import com.cynefen.bimoo.models.User;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCanvas;
import org.robolectric.shadows.ShadowLegacyCanvas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

public class ViewsTest extends JobTestSupport {

    /**
     * The font that DrawerIcons and the layouts' typeface attributes name in src/main/assets.
     */
    private static final String FONT = "fonts/DejaVuSans.ttf";

    /**
     * Application context shared by every view a test builds; a fresh one is taken for each test
     * instance.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void profilePhotoIsDrawnAsAnOvalInsideItsBorder() {
        RoundedDrawable photo = RoundedDrawable.fromBitmap(solid(Color.RED, 100, 100))
                .setScaleType(ImageView.ScaleType.CENTER_CROP)
                .setBorderWidth(4)
                .setBorderColors(ColorStateList.valueOf(Color.BLUE))
                .setOval(true);
        photo.setBounds(0, 0, 100, 100);

        // With setOval(true), no round rect may be drawn. The first oval is the picture, filled
        // through a BitmapShader, and the second is the border in its own colour.
        ShadowLegacyCanvas canvas = draw(photo);
        assertEquals(0, canvas.getRoundRectPaintHistoryCount());
        ShadowCanvas.OvalPaintHistoryEvent picture = canvas.getDrawnOval(0);
        ShadowCanvas.OvalPaintHistoryEvent border = canvas.getDrawnOval(1);
        assertTrue(picture.paint.getShader() instanceof BitmapShader);
        assertEquals(Color.BLUE, border.paint.getColor());
        // The border oval must fit the 100 by 100 bounds, and the picture oval must lie within it.
        assertTrue(new RectF(0, 0, 100, 100).contains(border.oval));
        assertTrue(border.oval.contains(picture.oval));
    }

    @Test
    public void imageViewRoundsTheCornersOfItsBitmap() {
        RoundedImageView view = new RoundedImageView(this.context);
        // FIT_XY stretches the 50 by 50 bitmap over the 100 by 100 bounds set below, yet the
        // corner radius is expected to stay at 30.
        view.setScaleType(ImageView.ScaleType.FIT_XY);
        view.setCornerRadius(30);
        view.setImageBitmap(solid(Color.RED, 50, 50));
        // setImageBitmap is expected to wrap the bitmap in a RoundedDrawable, which is checked
        // below.
        Drawable drawable = view.getDrawable();
        drawable.setBounds(0, 0, 100, 100);

        assertTrue(drawable instanceof RoundedDrawable);
        ShadowCanvas.RoundRectPaintHistoryEvent picture = draw(drawable).getDrawnRoundRect(0);
        assertEquals(30, picture.rx, 0.01);
        assertTrue(picture.paint.getShader() instanceof BitmapShader);
    }

    @Test
    @Config(qualifiers = "xxhdpi")
    public void badgeShowsItsCountInBoundsItSetsItself() {
        // The badges get their bounds on construction, so getBounds() is read without any
        // setBounds call; a single digit must give a square.
        BadgeDrawable single = new BadgeDrawable(this.context, "7");
        BadgeDrawable badge = new BadgeDrawable(this.context, "1234");
        TextView title = new TextView(this.context);
        title.setCompoundDrawables(null, null, badge, null);

        Rect one = single.getBounds();
        Rect many = badge.getBounds();
        assertTrue(one.height() > 0);
        assertEquals(one.height(), one.width());
        // The host's default graphics measure no real glyphs, so the pill's widening for more
        // digits is not checked here; its height is.
        assertEquals(one.height(), many.height());
        // The TextView must keep the very badge instance passed in, with the bounds the badge set
        // itself.
        assertSame(badge, title.getCompoundDrawables()[2]);

        ShadowLegacyCanvas canvas = draw(badge);
        assertEquals("1234", canvas.getDrawnTextEvent(0).text);
        assertEquals(Color.WHITE, canvas.getDrawnTextEvent(0).paint.getColor());
        // The count is drawn in white, and the pill behind it is a round rect filled with
        // R.color.red.
        assertEquals(this.context.getResources().getColor(R.color.red), canvas.getDrawnRoundRect(0).paint.getColor());
    }

    @Test
    public void fontViewTakesItsTypefaceFromAssets() {
        // The typeface attribute holds an asset path, which FontTextView resolves when it is
        // built.
        AttributeSet attrs = Robolectric.buildAttributeSet().addAttribute(R.attr.typeface, FONT).build();
        FontTextView view = new FontTextView(this.context, attrs);

        assertNotSame(Typeface.DEFAULT, view.getTypeface());
        // assertSame requires one cached Typeface object per path: the view, FontAttributeLoader
        // and DrawerIcons must all hand back the same instance.
        assertSame(FontAttributeLoader.getTypeface(this.context, FONT), view.getTypeface());
        assertSame(view.getTypeface(), DrawerIcons.loadTypeface(this.context));
    }

    @Test
    public void profilePhotoReboundToTheSystemUserNoLongerOpensThePreviousProfile() {
        ProfilePhotoImageView photo = new ProfilePhotoImageView(this.context);
        TextView name = new TextView(this.context);
        ImageView online = new ImageView(this.context);
        User bob = new User();
        bob.setId(5L);
        // Binding Bob (id 5) through the five-argument form with true leaves a touch listener on
        // the photo.
        photo.bindUser(bob, online, name, 50, true);
        assertNotNull(Shadows.shadowOf(photo).getOnTouchListener());

        User system = new User();
        system.setId(1L);
        system.setDisplayName("Bimoo");
        // Rebinding to user 1 must show that user's display name and clear the earlier listener;
        // otherwise a tap would still act on Bob.
        photo.bindUser(system, online, name, 50);
        assertEquals("Bimoo", name.getText().toString());
        assertNull(Shadows.shadowOf(photo).getOnTouchListener());
    }

    @Test
    public void htmlImageWiderThanItsTextIsScaledDown() {
        LinkableTextView text = new LinkableTextView(this.context);
        text.setLayoutParams(new ViewGroup.LayoutParams(200, 100));
        // Lays the text out at 200 by 100, the width the image must fit into.
        text.layout(0, 0, 200, 100);
        HtmlImageGetter getter = new HtmlImageGetter(this.context, text, "<img src=\"p.jpg\"/>");
        // getDrawable comes first so the getter holds its placeholder. The image view is then
        // filled by hand with a 400 by 200 bitmap.
        getter.getDrawable("p.jpg");
        getter.imageView = new ImageView(this.context);
        getter.imageView.setImageBitmap(solid(Color.RED, 400, 200));

        new ImageLoadCallback(getter).onSuccess();
        // Scaling keeps the aspect ratio: 400 wide down to 200 is a factor of 0.5, so 200 high
        // becomes 100 and the bounds are 0, 0, 200, 100.
        assertEquals(new Rect(0, 0, 200, 100), getter.placeholder.drawable.getBounds());
    }

    private static Bitmap solid(int color, int width, int height) {
        // An ARGB_8888 bitmap erased to one colour; the tests read the recorded draw calls, not
        // its pixels.
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        return bitmap;
    }

    /** What the drawable draws, as the host's canvas records it. */
    private static ShadowLegacyCanvas draw(Drawable drawable) {
        // The canvas is 100 by 100 every time, while each drawable keeps the bounds it was given
        // before draw.
        Canvas canvas = new Canvas(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888));
        drawable.draw(canvas);
        return (ShadowLegacyCanvas) Shadow.extract(canvas);
    }
}
