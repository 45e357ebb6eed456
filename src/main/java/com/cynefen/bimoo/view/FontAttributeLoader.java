package com.cynefen.bimoo.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

/**
 * Sets a font view's typeface from the asset its typeface attribute names, e.g.
 * app:typeface="fonts/DejaVuSans.ttf".
 */
public final class FontAttributeLoader {

    /**
     * Typefaces by asset path: every list row would otherwise read the font file again.
     */
    private static final Map<String, Typeface> typefaces = new HashMap<String, Typeface>();

    private FontAttributeLoader() {
    }

    public static <V extends TextView & FontAttributes> void load(Context context, AttributeSet attrs, V view) {
        TypedArray a = context.obtainStyledAttributes(attrs, view.getAttributeDeclarations());
        String path = a.getString(view.getTypefaceAttributeIndex());
        a.recycle();
        // Without the attribute the view keeps its default typeface.
        if (path != null) {
            view.setTypeface(getTypeface(context, path));
        }
    }

    static Typeface getTypeface(Context context, String path) {
        synchronized (typefaces) {
            Typeface typeface = typefaces.get(path);
            if (typeface == null) {
                typeface = Typeface.createFromAsset(context.getAssets(), path);
                typefaces.put(path, typeface);
            }
            return typeface;
        }
    }
}
