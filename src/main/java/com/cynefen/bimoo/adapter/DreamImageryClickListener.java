/*
 * Lets a tap on the thumbnail toggle both the item's selection and its checkbox.
 */
package com.cynefen.bimoo.adapter;

import android.view.View;

import com.cynefen.bimoo.models.DreamImagery;
import com.cynefen.bimoo.view.TouchFeedback;

class DreamImageryClickListener implements View.OnClickListener {
    final DreamImagery imagery;
    final DreamImageryViewHolder holder;

    DreamImageryClickListener(DreamImageryViewHolder holder, DreamImagery imagery) {
        this.holder = holder;
        this.imagery = imagery;
    }

    @Override
    public void onClick(View v) {
        TouchFeedback.showPressFeedback(holder.thumbnail);
        // The item is flipped, then performClick toggles the box, and the check listener sets the
        // same value again: a false item becomes true and the box becomes checked.
        imagery.setSelected(!imagery.isSelected());
        holder.checkBox.performClick();
    }
}
