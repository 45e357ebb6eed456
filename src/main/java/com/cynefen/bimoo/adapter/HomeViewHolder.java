package com.cynefen.bimoo.adapter;

import android.view.View;
import android.widget.TextView;

/**
 * Base holder; showText here does nothing, as standard rows always show their text. Insight
 * rows override it.
 */
class HomeViewHolder {
    public TextView title;
    public TextView subtitle;
    public TextView icon;

    public void showText(View convertView, int padding) {

    }
}
