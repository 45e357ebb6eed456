/*
 * Caches a bookmark row's icon, title and last-activity views, so BookmarkAdapter finds them only
 * once.
 */
package com.cynefen.bimoo.adapter;

import android.widget.TextView;

class BookmarkViewHolder {
    public TextView icon;
    public TextView title;
    public TextView lastActivity;
}
