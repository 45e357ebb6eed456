/*
 * DrawerLayout that guards touch interception: any Throwable from the superclass's
 * onInterceptTouchEvent is logged to Crashlytics and swallowed.
 */
package com.cynefen.bimoo.view;

import android.content.Context;
import android.support.v4.widget.DrawerLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.crashlytics.android.Crashlytics;

public class HackyDrawerLayout extends DrawerLayout {
    public HackyDrawerLayout(Context context) {
        super(context);
    }

    public HackyDrawerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HackyDrawerLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Starts false, so a failed call reports "not intercepted" and the event goes on to the
        // children.
        boolean intercept = false;
        try {
            intercept = super.onInterceptTouchEvent(event);
        } catch (Throwable e) {
            Crashlytics.log("HackyDrawerLayout");
            // Catching Throwable includes Errors, so those are also logged here instead of
            // reaching the caller.
            Crashlytics.logException(e);
        }
        return intercept;
    }
}
