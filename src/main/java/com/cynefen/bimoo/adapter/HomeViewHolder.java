package com.cynefen.bimoo.adapter;

import android.view.View;
import android.widget.TextView;

/**
 * Base holder; applyPadding here does nothing, insight rows override it.
 */
class HomeViewHolder {
    public TextView title;
    public TextView subtitle;
    public TextView icon;

    public void applyPadding(View convertView, int padding) {

    }
}
