/*
 * TextView base that loads a typeface from attributes through FontAttributeLoader at construction,
 * skipped in the layout editor; EllipseTextView and LinkableTextView extend it.
 */
package com.cynefen.bimoo.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.cynefen.bimoo.R;

public class FontTextView extends TextView implements FontAttributes {

    public FontTextView(Context context) {
        super(context);
        applyAttributes(context, null);
    }

    public FontTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyAttributes(context, attrs);
    }

    public void applyAttributes(Context context, AttributeSet attrs) {
        if (!this.isInEditMode()) {
            FontAttributeLoader.load(context, attrs, this);
        }
    }

    /**
     * Read together with getTypefaceAttributeIndex to locate this class's typeface attribute.
     */
    @Override
    public int[] getAttributeDeclarations() {
        return R.styleable.FontTextView;
    }

    @Override
    public int getTypefaceAttributeIndex() {
        return R.styleable.FontTextView_typeface;
    }
}
