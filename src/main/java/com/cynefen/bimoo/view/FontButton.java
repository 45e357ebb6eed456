/*
 * Button whose typeface comes from XML attributes through FontAttributeLoader. Each constructor
 * calls applyAttributes after the superclass setup, except in the layout editor. The two
 * FontAttributes getters name the styleable array and the index in it that belong to this widget.
 * setErrorText shows an error message that is styled differently on older platform versions.
 */
package com.cynefen.bimoo.view;

import android.content.Context;
import android.os.Build;
import android.text.Html;
import android.util.AttributeSet;
import android.widget.Button;

import com.cynefen.bimoo.R;

public class FontButton extends Button implements FontAttributes {

    /**
     * Wraps the message in black text for the HTML path below.
     */
    private static String errorFormat = "<font color='#000000'>%s</font>";

    public FontButton(Context context) {
        super(context);
        applyAttributes(context, null);
    }

    public FontButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyAttributes(context, attrs);
    }

    public void applyAttributes(Context context, AttributeSet attrs) {
        if (!this.isInEditMode()) {
            FontAttributeLoader.load(context, attrs, this);
        }
    }

    @Override
    public int[] getAttributeDeclarations() {
        return R.styleable.FontButton;
    }

    @Override
    public int getTypefaceAttributeIndex() {
        return R.styleable.FontButton_typeface;
    }

    public void setErrorText(String text) {
        // A null message clears the error, and from Honeycomb on the message is passed as plain
        // text; only older versions get the black-font HTML wrapper.
        if (text == null || Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            setError(text);
            return;
        }
        setError(Html.fromHtml(String.format(errorFormat, text)));
    }
}
