package com.cynefen.bimoo.adapter;

import android.widget.TextView;

/**
 * Caches a forum topic row's title, subtitle and icon views for ForumTopicAdapter.
 */
class ForumTopicViewHolder {
    public TextView title;
    public TextView subtitle;
    public TextView icon;
}
