/*
 * Caches the single title view of a map dialog row.
 */
package com.cynefen.bimoo.adapter;

import android.widget.TextView;

class MapDialogViewHolder {
    public TextView title;
}
