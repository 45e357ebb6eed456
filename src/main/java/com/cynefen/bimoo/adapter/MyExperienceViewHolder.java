package com.cynefen.bimoo.adapter;

import android.widget.TextView;

/**
 * Cached title and icon views of one topic row, kept in the row's tag.
 */
class MyExperienceViewHolder {
    public TextView title;
    public TextView icon;
}
