/*
 * ListView that by default measures itself with a large AT_MOST height bound and copies the
 * measured height into its layout params; setDisableCustomMeasure(true) restores plain ListView
 * measuring.
 */
package com.cynefen.bimoo.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ListView;

public class CustomListView extends ListView {

    /**
     * Defaults to false, so the full-height measuring is on unless it is turned off.
     */
    private boolean disableCustomMeasure;

    public CustomListView(Context context) {
        super(context);
    }

    public CustomListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (disableCustomMeasure) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } else {
            // Measure at full content height so the list shows all of its rows
            super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0x00FFFFFF, MeasureSpec.AT_MOST));
            // Relies on layout params already being set, which a parent does when the view is
            // added; the stored height keeps later layout passes at the content height.
            ViewGroup.LayoutParams params = getLayoutParams();
            params.height = getMeasuredHeight();
        }
    }

    public void setDisableCustomMeasure(boolean disableCustomMeasure) {
        this.disableCustomMeasure = disableCustomMeasure;
    }
}
