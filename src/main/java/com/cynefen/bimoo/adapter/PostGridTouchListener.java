/*
 * Shows press feedback on the cell's image when a touch starts. Returning false leaves the event
 * unconsumed, so the view's normal click and touch handling still run.
 */
package com.cynefen.bimoo.adapter;

import android.view.MotionEvent;
import android.view.View;

import com.cynefen.bimoo.view.TouchFeedback;

class PostGridTouchListener implements View.OnTouchListener {
    final PostGridViewHolder holder;

    PostGridTouchListener(PostGridViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN)
            TouchFeedback.showPressFeedback(holder.image);
        return false;
    }
}
