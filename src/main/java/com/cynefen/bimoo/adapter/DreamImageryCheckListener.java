/*
 * Keeps a DreamImagery item's selection in step with its checkbox: each change of checked state
 * flashes press feedback on the row's thumbnail and stores the new state on the item.
 */
package com.cynefen.bimoo.adapter;

import android.widget.CompoundButton;

import com.cynefen.bimoo.models.DreamImagery;
import com.cynefen.bimoo.view.TouchFeedback;

class DreamImageryCheckListener implements CompoundButton.OnCheckedChangeListener {
    final DreamImageryViewHolder holder;
    final DreamImagery imagery;

    DreamImageryCheckListener(DreamImageryViewHolder holder, DreamImagery imagery) {
        this.holder = holder;
        this.imagery = imagery;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        TouchFeedback.showPressFeedback(holder.thumbnail);
        imagery.setSelected(isChecked);
    }
}
