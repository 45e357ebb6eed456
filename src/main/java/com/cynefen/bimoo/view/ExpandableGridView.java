/*
 * GridView with the same measuring as CustomListView: by default it measures with a large AT_MOST
 * height bound and copies the measured height into its layout params, and
 * setDisableCustomMeasure(true) switches back to GridView's own measuring.
 */
package com.cynefen.bimoo.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.GridView;

public class ExpandableGridView extends GridView {

	public ExpandableGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

    private boolean disableCustomMeasure;

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (disableCustomMeasure) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } else {
            // Measure at full content height so the grid shows all of its items
            super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0x00FFFFFF, MeasureSpec.AT_MOST));
            ViewGroup.LayoutParams params = getLayoutParams();
            // Writing the height into the params keeps later layout passes at this content height;
            // this needs the params to exist already.
            params.height = getMeasuredHeight();
        }
    }

    public void setDisableCustomMeasure(boolean disableCustomMeasure) {
        this.disableCustomMeasure = disableCustomMeasure;
    }
}
