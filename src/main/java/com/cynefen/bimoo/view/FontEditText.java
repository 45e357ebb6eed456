/*
 * EditText with the same typeface loading as the other font widgets. Its constructors call
 * applyAttributes, which hands the attributes and this view to FontAttributeLoader outside edit
 * mode. The getters name this widget's styleable array and typeface index, and setErrorText sets
 * the field's error message.
 */
package com.cynefen.bimoo.view;

import android.content.Context;
import android.os.Build;
import android.text.Html;
import android.util.AttributeSet;
import android.widget.EditText;

import com.cynefen.bimoo.R;

public class FontEditText extends EditText implements FontAttributes {

    /**
     * Format string for the pre-Honeycomb error text; the message is inserted as-is, so any markup
     * in it is parsed as HTML too.
     */
    private static String errorFormat = "<font color='#000000'>%s</font>";

    public FontEditText(Context context) {
        super(context);
        applyAttributes(context, null);
    }

    public FontEditText(Context context, AttributeSet attrs) {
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
        return R.styleable.FontEditText;
    }

    @Override
    public int getTypefaceAttributeIndex() {
        return R.styleable.FontEditText_typeface;
    }

    public void setErrorText(String text) {
        // Null goes straight to setError, which clears the error on any version.
        if (text == null || Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            setError(text);
        } else {
            setError(Html.fromHtml(String.format(errorFormat, text)));
        }
    }
}
